package fr.aquasys.daeau.hydrometry.domain.input

import org.joda.time.DateTime
import play.api.libs.functional.syntax._
import play.api.libs.json._

case class HydrologicalStationMeasureInput(date: DateTime, value: Double)

object HydrologicalStationMeasureInput {
  implicit val measureInputReads: Reads[HydrologicalStationMeasureInput] = Json.reads[HydrologicalStationMeasureInput]

  val hydrologicalStationTypedMeasureInputRead: Reads[(Int, String, Seq[HydrologicalStationMeasureInput])] = (
    (JsPath \ "id").read[Int] and
      (JsPath \ "dataType").read[String] and
      (JsPath \ "measures").read[Seq[HydrologicalStationMeasureInput]]
    ).tupled
}
