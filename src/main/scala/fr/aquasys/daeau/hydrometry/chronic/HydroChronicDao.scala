package fr.aquasys.daeau.hydrometry.chronic

import anorm.JodaParameterMetaData._
import anorm._
import fr.aquasys.utils.Database
import org.joda.time.DateTime

class HydroChronicDao {
  private val measureParser = Macro.namedParser[HydroChronicMeasure]

  def getMeasuresStats(id: Int): Seq[HydroChronicMeasureStat] = Database.withConnection { implicit c =>
    SQL"""SELECT dataType, min(date) AS startDate, max(date) AS endDate, count(*) AS count FROM hydrometric_measures
      WHERE stationId = $id GROUP BY dataType ORDER BY dataType""".as(Macro.namedParser[HydroChronicMeasureStat].*)
  }

  /** Bounds included; a dataType of None gives every type. */
  def getMeasures(stationId: Int, dataType: Option[Int], startDate: Option[DateTime], endDate: Option[DateTime]): Seq[HydroChronicMeasure] =
    Database.withConnection { implicit c =>
      SQL"""SELECT * FROM hydrometric_measures WHERE stationId = $stationId AND ($dataType::int IS NULL OR dataType = $dataType)
        AND ($startDate::timestamp IS NULL OR date >= $startDate) AND ($endDate::timestamp IS NULL OR date <= $endDate)
        ORDER BY date""".as(measureParser.*)
    }

  def getLastMeasure(stationId: Int, dataType: Int): Option[HydroChronicMeasure] = Database.withConnection { implicit c =>
    SQL"""SELECT * FROM hydrometric_measures WHERE stationId = $stationId AND dataType = $dataType
      ORDER BY date DESC LIMIT 1""".as(measureParser.singleOpt)
  }

  def updateMeasures(measures: Seq[HydroChronicMeasureInput], user: String): (Int, Int) = saveMeasures(measures, Some(user))

  /** Updates the measures already stored, inserts the others: (inserted, updated). */
  protected def saveMeasures(measures: Seq[HydroChronicMeasureInput], updateLogin: Option[String]): (Int, Int) =
    Database.withConnection { implicit c =>
      val inserted = measures.count { m =>
        SQL"""UPDATE hydrometric_measures SET value = ${m.value}, status = ${m.status}, qualification = ${m.qualification},
          initialPoint = ${m.initialPoint}, updateLogin = $updateLogin
          WHERE stationId = ${m.stationId} AND dataType = ${m.dataType} AND date = ${m.date}""".executeUpdate() == 0 &&
          SQL"""INSERT INTO hydrometric_measures VALUES (${m.stationId}, ${m.dataType}, ${m.date}, ${m.value}, ${m.status},
          ${m.qualification}, ${m.initialPoint}, $updateLogin)""".executeUpdate() == 1
      }
      (inserted, measures.size - inserted)
    }
}
