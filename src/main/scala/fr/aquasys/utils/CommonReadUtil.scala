package fr.aquasys.utils

import java.sql.{Connection, DriverManager}

import play.api.libs.json._

object CommonReadUtil {
  val idReads: Reads[Int] = (JsPath \ "id").read[Int]
  val idsRead: Reads[Seq[Int]] = (JsPath \ "ids").read[Seq[Int]]
}

object StringUtil {
  def stringify(json: JsValue): String = Json.stringify(json)
}

object Database {
  private val url = sys.env.getOrElse("DATABASE_URL", "jdbc:postgresql://localhost/hydrometry?user=hydrometry&password=hydrometry")

  def withConnection[A](block: Connection => A): A = {
    val connection = DriverManager.getConnection(url)
    try block(connection) finally connection.close()
  }
}
