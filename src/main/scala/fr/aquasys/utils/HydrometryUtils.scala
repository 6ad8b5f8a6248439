package fr.aquasys.utils

import fr.aquasys.daeau.hydrometry.chronic.{HydroChronicDao, HydroChronicMeasure}
import org.joda.time.DateTime

object HydrometryUtils {
  /** validOnly keeps the measures of status 2 or more; groupFunc "max", "min" or "average" gives one a day. */
  def getHydroMeasures(stationId: Int, dataType: Int, startDate: Option[DateTime], endDate: Option[DateTime], validOnly: Option[Boolean],
    groupFunc: Option[String])(implicit hydroChronicDao: HydroChronicDao): Seq[HydroChronicMeasure] = {
    val measures = hydroChronicDao.getMeasures(stationId, Some(dataType), startDate, endDate)
      .filter(measure => !validOnly.contains(true) || measure.status.exists(_ >= 2))
    val dayValue: Option[Seq[Double] => Double] = groupFunc.collect {
      case "max" => _.max
      case "min" => _.min
      case "average" => values => values.sum / values.size
    }
    dayValue.fold(measures)(function => measures.groupBy(_.date.withTimeAtStartOfDay).toSeq.sortBy(_._1.getMillis).map {
      case (day, dayMeasures) => HydroChronicMeasure(stationId, day, function(dayMeasures.map(_.value)), dataType, None, None, None, None)
    })
  }
}
