package fr.aquasys.daeau.hydrometry.itf

import fr.aquasys.daeau.hydrometry.chronic.HydroChronicMeasure
import fr.aquasys.daeau.hydrometry.domain.input.HydrologicalStationMeasureInput
import fr.aquasys.daeau.hydrometry.model.{HydrologicalSituation, HydrologicalStation}
import org.joda.time.DateTime

trait HydrometryMeasureDao {
  def getRawMeasuresSituation(hydroIds: Seq[Int], date: DateTime, nbDays: Int, dataType: Int): Seq[HydrologicalSituation]
  def getBruteMeasures(id: String, startDate: Option[DateTime], endDate: Option[DateTime]): Seq[HydroChronicMeasure]
  def getHydrologicalMeasuresFromType(id: Int, dataType: Int, startDate: Option[DateTime], endDate: Option[DateTime]): Seq[HydroChronicMeasure]
  def updateHydrologicalTypedMeasures(id: Int, dataType: Int, measures: Seq[HydrologicalStationMeasureInput]): (Int, Int)
}

trait HydrologicalStationDao {
  def get(id: Double): Option[HydrologicalStation]
}
