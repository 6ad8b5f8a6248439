package controllers

import javax.inject.Inject

import fr.aquasys.daeau.hydrometry.itf.HydrologicalStationDao
import fr.aquasys.daeau.station.itf.StationThresholdDao
import fr.aquasys.daeau.station.threshold.StationThreshold
import fr.aquasys.rabbitmq.util.LogUtil
import fr.aquasys.utils.CommonReadUtil
import play.api.libs.json.{JsError, JsValue, Json}

/**
  * Controller use for having all method for thresholds
  * @param hydrologicalStationDao measure service
  * @param stationThresholdDao station threshold service
  */
class ThresholdController @Inject()(implicit logUtil: LogUtil, hydrologicalStationDao: HydrologicalStationDao,
                                    stationThresholdDao: StationThresholdDao){

  /**
    * Method have get hydrological thresholds from an hydrometer
    * @param message message with hydrometer ID
    * @return get json object with all thresholds for an hydrometer
    */
  def getHydrologicalThreshold(message: JsValue): String = {
    // A bad id is reported as a JSON error 400 string rather than thrown, so the caller always
    // gets a reply.
    message.validate[Int](CommonReadUtil.idReads).fold(
      errors => {
        logUtil.error("Can't validate id for having hydrological threshold :\n" + JsError.toJson(errors).toString())
        Json.obj("error" -> 400).toString()
      },
      id => {
        hydrologicalStationDao.get(id) match {
          case Some(hydro) =>
            // Thresholds are keyed by the found station's id as a string and the type
            // "hydrometry".
            Json.toJson(stationThresholdDao.get(hydro.id.toString, "hydrometry")).toString()
          case _ =>
            logUtil.error("Can't find hydrometer with id :\n" + id)
            Json.obj("error" -> 404).toString()
        }
      }
    )
  }

  /**
    * Method have get all hydrometry thresholds
    * @param message unused message
    * @return get json array with all hydrometry thresholds
    */
  def getHydrologicalThresholds(message: JsValue): String = {
    // The message is ignored; every hydrometry threshold is returned.
    Json.toJson(stationThresholdDao.getAllStationThresholds("hydrometry")).toString()
  }

  /**
    * Method have update the threshold for an hydro with json data
    * @param message update threshold message
    * @return json with number of updated rows (insert and delete are always 0)
    */
  def updateHydrologicalThresholds(message: JsValue): String = {
    // The payload must hold both "id" and "thresholds"; if either is missing or mistyped, nothing
    // is updated and 400 is returned.
    message.validate[(Double, Seq[StationThreshold])](thresholdInputRead).fold(
      errors => {
        logUtil.error("Can't validate id for having hydrological threshold :\n" + JsError.toJson(errors).toString())
        Json.obj("error" -> 400).toString()
      },
      threshold => {
        val id = threshold._1
        // The station is checked first, so an unknown id gives 404 and leaves thresholds
        // untouched.
        hydrologicalStationDao.get(id) match {
          case Some(hydro) =>
            val thresholdList: Seq[StationThreshold] = threshold._2
            // Only the update count comes from the store; insert and delete are fixed at 0.
            Json.obj(
              "update" -> stationThresholdDao.update(hydro.id.toString, "hydrometry", thresholdList),
              "insert" -> 0,
              "delete" -> 0
            ).toString()
          case _ =>
            logUtil.error("Can't find hydrometer with id : " + id)
            Json.obj("error" -> 404).toString()
        }
      }
    )
  }

  /**
   * The id is read as a Double, not the Int used by idReads.
   */
  val thresholdInputRead = {
    import play.api.libs.functional.syntax._
    import play.api.libs.json.Reads._
    import play.api.libs.json._
    ((JsPath \ "id").read[Double] ~
      (JsPath \ "thresholds").read[Seq[StationThreshold]]).tupled
  }
}
