package fr.aquasys.daeau.hydrometry.impl

import anorm._
import fr.aquasys.daeau.hydrometry.chronic.{HydroChronicDao, HydroChronicMeasureInput}
import fr.aquasys.daeau.hydrometry.domain.input.HydrologicalStationMeasureInput
import fr.aquasys.daeau.hydrometry.itf.{HydrologicalStationDao, HydrometryMeasureDao}
import fr.aquasys.daeau.hydrometry.model.{HydrologicalSituation, HydrologicalStation}
import fr.aquasys.utils.Database
import org.joda.time.DateTime

class HydrometryMeasureDaoImpl extends HydroChronicDao with HydrometryMeasureDao {
  def getRawMeasuresSituation(hydroIds: Seq[Int], date: DateTime, nbDays: Int, dataType: Int): Seq[HydrologicalSituation] =
    hydroIds.flatMap(id => getMeasures(id, Some(dataType), Some(date.minusDays(nbDays)), Some(date)).lastOption
      .map(measure => HydrologicalSituation(id, measure.date, measure.value)))

  def getBruteMeasures(id: String, startDate: Option[DateTime], endDate: Option[DateTime]) = getMeasures(id.toInt, None, startDate, endDate)

  def getHydrologicalMeasuresFromType(id: Int, dataType: Int, startDate: Option[DateTime], endDate: Option[DateTime]) =
    getMeasures(id, Some(dataType), startDate, endDate)

  def updateHydrologicalTypedMeasures(id: Int, dataType: Int, measures: Seq[HydrologicalStationMeasureInput]) =
    saveMeasures(measures.map(m => HydroChronicMeasureInput(id, m.date, m.value, dataType, None, None, None)), None)
}

class HydrologicalStationDaoImpl extends HydrologicalStationDao {
  def get(id: Double): Option[HydrologicalStation] = Database.withConnection { implicit c =>
    SQL"SELECT id FROM hydrometric_stations WHERE id = $id".as(Macro.namedParser[HydrologicalStation].singleOpt)
  }
}
