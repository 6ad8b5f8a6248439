import ServiceClient._
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import play.api.libs.json.{JsNull, Json}

class HydroChronicControllerTest {
  sql("DELETE FROM hydrometric_measures WHERE stationId IN (10, 11)", """INSERT INTO hydrometric_measures (stationId, dataType, date,
    value, status) VALUES (10, 4, '2024-01-01 10:00', 3, 1), (10, 4, '2024-01-01 12:00', 1, 2), (10, 4, '2024-01-02 10:00', 2, NULL),
    (10, 5, '2024-01-03 10:00', 9, 2)""")
  private val t1 = new DateTime(2024, 1, 1, 10, 0).getMillis
  private val (t2, t3) = (t1 + 86400000, t1 + 2 * 86400000)

  private def getMeasures(options: String) = call("getMeasures", s"""{"stationId":10,"dataType":4$options}""")
  private def values(options: String) = (getMeasures(options) \\ "value").map(_.as[Double])

  @Test def getMeasures(): Unit = {
    assertEquals(Json.obj("date" -> t1, "value" -> 3, "status" -> 1), (getMeasures(""","groupFunc":"sum"""") \ 0).get)
    assertEquals(Json.arr(t2, 2, JsNull, JsNull, JsNull), (getMeasures(s""","chartMode":true,"startDate":$t1,"endDate":$t2""") \ 2).get)
    assertEquals(Json.arr(Json.obj("date" -> (t1 - 36000000), "value" -> 1)), getMeasures(""","validOnly":true,"groupFunc":"max""""))
    assertEquals(Seq(1.0, 2), values(""","groupFunc":"min""""))
    assertEquals(Seq(2.0, 2), values(""","groupFunc":"average""""))
    assertEquals(400, (call("getMeasures", """{"dataType":4}""") \ "error").as[Int])
  }

  @Test def getMeasuresStats(): Unit = assertEquals(Json.parse(s"""[{"dataType":4,"startDate":$t1,"endDate":$t2,"count":3},
    {"dataType":5,"startDate":$t3,"endDate":$t3,"count":1}]"""), call("getMeasuresStats", """{"id":10}"""))

  @Test def addOrUpdateMeasures(): Unit = {
    val message = s"""{"user":"admin","hydroChronicMeasure":[{"stationId":11,"date":$t1,"value":1.2,"dataType":4,"status":2}]}"""
    assertEquals(Json.obj("update" -> 0, "insert" -> 1, "delete" -> 0), call("addOrUpdateMeasures", message))
    assertEquals(Json.obj("update" -> 1, "insert" -> 0, "delete" -> 0), call("addOrUpdateMeasures", message.replace("1.2", "1.5")))
    assertEquals(Json.parse(s"""[{"stationId":11,"date":$t1,"value":1.5,"dataType":4,"status":2,"updateLogin":"admin"}]"""),
      call("getLastMeasures", """{"ids":[11]}"""))
    assertEquals(Json.obj("error" -> 400), call("addOrUpdateMeasures", """{"hydroChronicMeasure":[]}"""))
  }

  @Test def getLastMeasures(): Unit = assertEquals(Seq(t2), (call("getLastMeasures", """{"ids":[10,11]}""") \\ "date").map(_.as[Long]))

  @Test def answersABodyThatIsNotJson(): Unit = assertEquals(400, (call("getMeasures", "not json") \ "error").as[Int])
}
