package fr.aquasys.daeau.station.threshold

import play.api.libs.json.{Format, Json}

case class StationThreshold(stationId: Option[String], name: Option[String], value: Double, color: Option[Double],
                            isOverrunThreshold: Option[String])

object StationThreshold {
  implicit val format: Format[StationThreshold] = Json.format[StationThreshold]
}
