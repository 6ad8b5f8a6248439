/*
 * Handles JSON messages about hydrometry measures by turning each into a query or update on the
 * injected DAO and returning a JSON string. Each method first validates the message with a Reads.
 * If it is valid, the method calls the DAO and serialises the result. If it is invalid, the method
 * returns a 400 error payload instead. Optional date bounds are widened to cover whole days before
 * they reach the DAO.
 */
package controllers

import javax.inject.Inject

import fr.aquasys.daeau.hydrometry.domain.input.HydrologicalStationMeasureInput
import fr.aquasys.daeau.hydrometry.domain.input.HydrologicalStationMeasureInput._
import fr.aquasys.daeau.hydrometry.itf.HydrometryMeasureDao
import fr.aquasys.daeau.hydrometry.model.{HydrologicalMeasureData, HydrologicalSituation}
import fr.aquasys.rabbitmq.util.{ErrorUtil, LogUtil}
import org.joda.time.DateTime
import play.api.libs.functional.syntax._
import play.api.libs.json.Reads._
import play.api.libs.json._

class HydrologicalMeasuresController @Inject() (implicit logUtil: LogUtil, hydrometryMeasureDao: HydrometryMeasureDao) {

  /**
   * The date, nbDays, user and hydroIds fields are required, so a message missing any of them
   * fails validation. dataType may be absent.
   */
  val situationRead: Reads[(Long, Int, String, Seq[Int], Option[Int])] = (
    (JsPath \ "date").read[Long] and
      (JsPath \ "nbDays").read[Int] and
      (JsPath \ "user").read[String] and
      (JsPath \ "hydroIds").read[Seq[Int]] and
      (JsPath \ "dataType").readNullable[Int]
    ).tupled

  def getRawSituations(message : JsValue) : String = {
    message.validate(situationRead).fold(
      valid = { case(date, nbDays, user, hydroIds, dataType) =>
        // The date is read as epoch milliseconds. A missing dataType falls back to 4.
        val results: Seq[HydrologicalSituation] = hydrometryMeasureDao.getRawMeasuresSituation(hydroIds, new DateTime(date), nbDays, dataType.getOrElse(4))
        Json.toJson(results).toString()
      },
      invalid = error => ErrorUtil.getJsonError(logUtil, error.toString(), 400)
    )
  }

  val datesRead: Reads[(Int, Option[DateTime], Option[DateTime])] = (
    (JsPath \ "id").read[Int] and
      (JsPath \ "startDate").readNullable[DateTime] and
      (JsPath \ "endDate").readNullable[DateTime]
    ).tupled

  def getBruteMeasures(message : JsValue): String = {
    message.validate[(Int, Option[DateTime], Option[DateTime])](datesRead).fold(
      valid = { case(id, startDate, endDate) =>
        // Truncates the start to midnight, so a start at 14:30 becomes 00:00:00.000 of the same
        // day. An absent bound stays None.
        val start = startDate.map(date => date.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0))
        // Pushes the end to 23:59:59.999, so measures from the final day are included.
        val end   = endDate.map(date => date.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999))
        // The DAO takes the station id as a string here, unlike the Int id used by the other
        // methods.
        Json.toJson(hydrometryMeasureDao.getBruteMeasures(id.toString, start, end)).toString
      },
      invalid = error => {
        // Unlike getRawSituations, this logs the validation errors itself and replies with only
        // {"error":400}.
        logUtil.error("Error validate Json to get Piezometer :\n" + JsError.toJson(error).toString())
        Json.obj("error" -> 400).toString
      }
    )
  }

  def getHydrologicalMeasuresWithType(message : JsValue): String = {
    // The reader yields (id, dataType, startDate, endDate), with both dates optional.
    message.validate[(Int, Int, Option[DateTime], Option[DateTime])](HydrologicalMeasureData.hydrologicalTypeRead).fold(
      valid = { case(id, dataType, startDate, endDate) =>
        val start = startDate.map(date => date.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0))
        val end   = endDate.map(date => date.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999))
        Json.toJson(hydrometryMeasureDao.getHydrologicalMeasuresFromType(id, dataType, start, end)).toString
      },
      invalid = error => {
        logUtil.error("Error validate Json to get Hydrometer id or type :\n" + JsError.toJson(error).toString())
        Json.obj("error" -> 400).toString
      }
    )
  }

  def updateHydrologicalTypedMeasures(message : JsValue): String = {
    message.validate[(Int, String, Seq[HydrologicalStationMeasureInput])](hydrologicalStationTypedMeasureInputRead).fold(
      valid = { case(id, dataType, measures) =>
        // dataType arrives as a string. A non-numeric value makes toInt throw outside the fold, so
        // it does not produce the 400 reply.
        val (insert, update) = hydrometryMeasureDao.updateHydrologicalTypedMeasures(id, dataType.toInt, measures)
        // The DAO returns the insert and update counts. The delete count is always reported as 0.
        Json.obj("update" -> update, "insert" -> insert, "delete" -> 0).toString
      },
      invalid = error => {
        logUtil.error("Error validate Json to get Hydro bss or input measures :\n" + JsError.toJson(error).toString())
        Json.obj("error" -> 400).toString
      }
    )
  }
}
