/*
 * Request handlers that take a JSON message, validate it, call the hydrometry utilities or the
 * injected DAO, and return the reply as a JSON string. A validation failure becomes an error
 * string, not an exception.
 */
package chronic

import javax.inject.Inject

import fr.aquasys.daeau.hydrometry.chronic.{HydroChronicDao, HydroChronicMeasure, HydroChronicMeasureInput}
import fr.aquasys.rabbitmq.util.{ErrorUtil, LogUtil}
import fr.aquasys.utils.CommonReadUtil.{idReads, idsRead}
import fr.aquasys.utils.StringUtil.stringify
import fr.aquasys.utils.HydrometryUtils
import play.api.libs.functional.syntax._
import play.api.libs.json._

class HydroChronicController @Inject()(implicit logUtil: LogUtil, hydroChronicDao: HydroChronicDao) {
  /**
   * Both the "user" string and the "hydroChronicMeasure" array must be present, or validation
   * fails.
   */
  val hydrologicalStationMeasureReads: Reads[(String, Seq[HydroChronicMeasureInput])] = (
    (JsPath \ "user").read[String] and
      (JsPath \ "hydroChronicMeasure").read[Seq[HydroChronicMeasureInput]]
    ).tupled

  def getMeasures(message: JsValue): String = {
    message.validate[HydroMeasuresInput].fold(
      error => ErrorUtil.jsonError("Error while reading pluvio measures input : " + error.toString, 400),
      input => {
        val measures = HydrometryUtils.getHydroMeasures(input.stationId, input.dataType, input.startDate, input.endDate,
          input.validOnly, input.groupFunc)
        // chartMode is optional, so only an explicit true converts each measure to a chart measure
        // first. The array is joined by hand, so an empty result gives "[]".
        if(input.chartMode.contains(true)){
          "[" + measures.map(m => stringify(toChartMeasure(m).toLight)).mkString(",") + "]"
        }
        else {
          "[" + measures.map(m => stringify(m.toLight)).mkString(",") + "]"
        }
      }
    )
  }

  private def toChartMeasure(measure: HydroChronicMeasure): HydroChartMeasure = {
    new HydroChartMeasure(measure.date, measure.value, measure.status, measure.qualification, measure.initialPoint)
  }

  def getMeasuresStats(message: JsValue): String = {
    message.validate(idReads).fold(
      error => ErrorUtil.jsonError("Error while reading pluvio id : " + error.toString, 400),
      id =>
        Json.toJson(
          hydroChronicDao.getMeasuresStats(id)
        ).toString()
    )
  }

  def addOrUpdateMeasures(message: JsValue): String = {
    message.validate(hydrologicalStationMeasureReads).fold(
      error => {
        // Unlike the other handlers, this one logs the details and replies only with
        // {"error":400}.
        logUtil.error("Error validate Json to get Hydrological measure :\n" + JsError.toJson(error).toString())
        Json.obj("error" -> 400).toString()
      },
      read => {
        val user = read._1
        val hydroChronicMeasures = read._2
        val (insert, update) = hydroChronicDao.updateMeasures(hydroChronicMeasures, user)
        // The DAO returns the pair in (insert, update) order, and deletions are always reported as
        // 0.
        Json.obj("update" -> update, "insert" -> insert, "delete" -> 0).toString()
      }
    )
  }

  def getLastMeasures(message: JsValue): String = {
    message.validate(idsRead).fold(
      error => ErrorUtil.jsonError("Can't read pluvio ids list : " + error.toString),
      ids => Json.toJson(ids.flatMap {
        // The results for all ids are flattened into one array, so an id with no results adds
        // nothing.
        id => hydroChronicDao.getLastMeasure(id, 4)
      }).toString()
    )
  }
}
