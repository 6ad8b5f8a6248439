package fr.aquasys.rabbitmq.util

import play.api.libs.json.Json

class LogUtil {
  def error(message: String): Unit = System.err.println(message)
}

object ErrorUtil {
  def jsonError(message: String, code: Int = 400): String = Json.obj("error" -> code, "message" -> message).toString()

  def getJsonError(logUtil: LogUtil, message: String, code: Int): String = {
    logUtil.error(message)
    jsonError(message, code)
  }
}
