package util

import fr.aquasys.daeau.station.threshold.StationThreshold

/**
  * Util class for having serialized data
  */
object ThresholdHydroUtil {

  /**
    * Method use for having the threshold name depending on heights
    * @param thresholds Sequence with threshold (normal and overrun)
    * @return the threshold label and its colour, or (None, None) when there is none
    */
  def getThresholdNameHydro(thresholds: Seq[StationThreshold]): (Option[String], Option[Double]) ={
    if (thresholds.nonEmpty) {
      // A missing flag counts as not overrun, like any value other than "1".
      val partitioned = thresholds.partition(_.isOverrunThreshold.getOrElse("") == "1")
      // Normal thresholds win: the lowest gives "<" plus its name. Only when none exist does the
      // highest overrun give ">".
      if (partitioned._2.nonEmpty)
        (Some("<" + partitioned._2.minBy(_.value).name.getOrElse("")), partitioned._2.minBy(_.value).color)
      else if (partitioned._1.nonEmpty)
        (Some(">" + partitioned._1.maxBy(_.value).name.getOrElse("")), partitioned._1.maxBy(_.value).color)
      else (None, None)
    } else
      (None, None)
  }
}
