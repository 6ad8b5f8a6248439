package fr.aquasys.daeau.hydrometry.model

import org.joda.time.DateTime
import play.api.libs.functional.syntax._
import play.api.libs.json._

object HydrologicalMeasureData {
  val hydrologicalTypeRead: Reads[(Int, Int, Option[DateTime], Option[DateTime])] = (
    (JsPath \ "id").read[Int] and
      (JsPath \ "dataType").read[Int] and
      (JsPath \ "startDate").readNullable[DateTime] and
      (JsPath \ "endDate").readNullable[DateTime]
    ).tupled
}

case class HydrologicalSituation(id: Int, date: DateTime, value: Double)

object HydrologicalSituation {
  implicit val writes: Writes[HydrologicalSituation] = Json.writes[HydrologicalSituation]
}

case class HydrologicalStation(id: Int)
