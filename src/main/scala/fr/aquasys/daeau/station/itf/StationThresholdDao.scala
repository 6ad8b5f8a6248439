package fr.aquasys.daeau.station.itf

import fr.aquasys.daeau.station.threshold.StationThreshold

trait StationThresholdDao {
  def get(stationId: String, stationType: String): Seq[StationThreshold]
  def getAllStationThresholds(stationType: String): Seq[StationThreshold]
  /** Replaces the station's thresholds of that type; gives how many were written. */
  def update(stationId: String, stationType: String, thresholds: Seq[StationThreshold]): Int
}
