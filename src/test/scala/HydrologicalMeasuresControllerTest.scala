import ServiceClient._
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import play.api.libs.json.Json

class HydrologicalMeasuresControllerTest {
  sql("DELETE FROM hydrometric_measures WHERE stationId IN (20, 21, 22)", """INSERT INTO hydrometric_measures (stationId, dataType,
    date, value) VALUES (20, 4, '2024-01-01 00:00', 1), (20, 5, '2024-01-01 08:00', 2), (20, 4, '2024-01-01 23:59:59.5', 3),
    (20, 4, '2024-01-02 00:00', 4), (20, 4, '2024-01-31 00:00', 5), (21, 4, '2024-01-20 00:00', 6)""")

  private def values(method: String, message: String) = (call(method, message) \\ "value").map(_.as[Double])

  @Test def getRawSituations(): Unit = assertEquals(Json.arr(Json.obj("id" -> 20, "date" -> new DateTime(2024, 1, 31, 0, 0), "value" -> 5)),
    call("getRawSituations", """{"date":1706745600000,"nbDays":7,"user":"admin","hydroIds":[20,21,22]}"""))

  @Test def getBruteMeasures(): Unit = {
    assertEquals(Seq(1.0, 2, 3), values("getBruteMeasures", """{"id":20,"startDate":"2024-01-01","endDate":"2024-01-01"}"""))
    assertEquals(Json.obj("error" -> 400), call("getBruteMeasures", """{"startDate":"2024-01-01"}"""))
  }

  @Test def getHydrologicalMeasuresWithType(): Unit =
    assertEquals(Seq(2.0), values("getHydrologicalMeasuresWithType", """{"id":20,"dataType":5,"startDate":1704103200000}"""))

  @Test def updateHydrologicalTypedMeasures(): Unit = {
    val message = """{"id":22,"dataType":"5","measures":[{"date":1704103200000,"value":3.4}]}"""
    assertEquals(Json.obj("update" -> 0, "insert" -> 1, "delete" -> 0), call("updateHydrologicalTypedMeasures", message))
    assertEquals(Seq(3.4), values("getHydrologicalMeasuresWithType", """{"id":22,"dataType":5}"""))
  }
}
