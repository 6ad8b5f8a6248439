package fr.aquasys.daeau.station.impl

import anorm._
import fr.aquasys.daeau.station.itf.StationThresholdDao
import fr.aquasys.daeau.station.threshold.StationThreshold
import fr.aquasys.utils.Database

class StationThresholdDaoImpl extends StationThresholdDao {
  private val parser = Macro.namedParser[StationThreshold]

  def get(stationId: String, stationType: String): Seq[StationThreshold] = Database.withConnection { implicit c =>
    SQL"SELECT * FROM station_thresholds WHERE stationId = $stationId AND stationType = $stationType".as(parser.*)
  }

  def getAllStationThresholds(stationType: String): Seq[StationThreshold] = Database.withConnection { implicit c =>
    SQL"SELECT * FROM station_thresholds WHERE stationType = $stationType".as(parser.*)
  }

  def update(stationId: String, stationType: String, thresholds: Seq[StationThreshold]): Int = Database.withConnection { implicit c =>
    SQL"DELETE FROM station_thresholds WHERE stationId = $stationId AND stationType = $stationType".executeUpdate()
    thresholds.map(t => SQL"""INSERT INTO station_thresholds
      VALUES ($stationId, $stationType, ${t.name}, ${t.value}, ${t.color}, ${t.isOverrunThreshold})""".executeUpdate()).sum
  }
}
