package fr.aquasys.daeau.hydrometry.chronic

import org.joda.time.DateTime
import play.api.libs.json._

case class HydroChronicMeasureInput(stationId: Int, date: DateTime, value: Double, dataType: Int, status: Option[Int],
                                    qualification: Option[Int], initialPoint: Option[Int])

object HydroChronicMeasureInput {
  implicit val reads: Reads[HydroChronicMeasureInput] = Json.reads[HydroChronicMeasureInput]
}

case class HydroChronicMeasure(stationId: Int, date: DateTime, value: Double, dataType: Int, status: Option[Int],
                               qualification: Option[Int], initialPoint: Option[Int], updateLogin: Option[String]) {
  def toLight: JsValue = Json.toJson(this).as[JsObject] - "stationId" - "dataType" - "updateLogin"
}

object HydroChronicMeasure {
  implicit val writes: Writes[HydroChronicMeasure] = Json.writes[HydroChronicMeasure]
}

case class HydroChronicMeasureStat(dataType: Int, startDate: DateTime, endDate: DateTime, count: Long)

object HydroChronicMeasureStat {
  implicit val writes: Writes[HydroChronicMeasureStat] = Json.writes[HydroChronicMeasureStat]
}
