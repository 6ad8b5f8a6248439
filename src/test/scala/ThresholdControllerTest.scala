import ServiceClient._
import fr.aquasys.daeau.station.threshold.StationThreshold
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.{JsArray, Json}
import util.ThresholdHydroUtil

class ThresholdControllerTest {
  sql("INSERT INTO hydrometric_stations VALUES (30) ON CONFLICT DO NOTHING", "DELETE FROM station_thresholds", """INSERT INTO station_thresholds VALUES
    ('30', 'hydrometry', 'Low', 0.5, NULL, '0'), ('30', 'piezometry', 'Deep', 9, NULL, '0'), ('31', 'hydrometry', 'High', 5, 1, '1')""")
  private val low = Json.obj("stationId" -> "30", "name" -> "Low", "value" -> 0.5, "isOverrunThreshold" -> "0")

  @Test def getHydrologicalThreshold(): Unit = {
    assertEquals(Json.arr(low), call("getHydrologicalThreshold", """{"id":30}"""))
    assertEquals(Json.obj("error" -> 404), call("getHydrologicalThreshold", """{"id":39}"""))
  }

  @Test def getHydrologicalThresholds(): Unit = assertTrue(call("getHydrologicalThresholds", "{}").as[JsArray].value.contains(low))

  @Test def updateHydrologicalThresholds(): Unit = {
    val message = """{"id":30,"thresholds":[{"name":"Low","value":0.5,"isOverrunThreshold":"0"},
      {"name":"Flood","value":3,"color":2,"isOverrunThreshold":"1"}]}"""
    assertEquals(Json.obj("update" -> 2, "insert" -> 0, "delete" -> 0), call("updateHydrologicalThresholds", message))
    assertEquals(Seq("Low", "Flood"), (call("getHydrologicalThreshold", """{"id":30}""") \\ "name").map(_.as[String]))
    assertEquals(Json.obj("error" -> 404), call("updateHydrologicalThresholds", message.replace("30", "39")))
    assertEquals(Seq("30", "30", "31"), (call("getHydrologicalThresholds", "{}") \\ "stationId").map(_.as[String]).sorted)
  }

  @Test def getThresholdNameHydro(): Unit = {
    def threshold(name: String, value: Double, overrun: Option[String]) = StationThreshold(None, Some(name), value, Some(value), overrun)
    val overrun = Seq(threshold("Flood", 3, Some("1")), threshold("Major", 5, Some("1")))
    val normal = Seq(threshold("Mid", 1, Some("0")), threshold("Low", 0.5, None))
    assertEquals((Some("<Low"), Some(0.5)), ThresholdHydroUtil.getThresholdNameHydro(overrun ++ normal))
    assertEquals((Some(">Major"), Some(5.0)), ThresholdHydroUtil.getThresholdNameHydro(overrun))
    assertEquals((None, None), ThresholdHydroUtil.getThresholdNameHydro(Nil))
  }
}
