package chronic

import org.joda.time.DateTime
import play.api.libs.json._

case class HydroMeasuresInput(stationId: Int, dataType: Int, startDate: Option[DateTime], endDate: Option[DateTime],
                              validOnly: Option[Boolean], groupFunc: Option[String], chartMode: Option[Boolean])

object HydroMeasuresInput {
  implicit val reads: Reads[HydroMeasuresInput] = Json.reads[HydroMeasuresInput]
}

case class HydroChartMeasure(date: DateTime, value: Double, status: Option[Int], qualification: Option[Int], initialPoint: Option[Int]) {
  def toLight: JsValue = Json.arr(date.getMillis, value, status, qualification, initialPoint)
}
