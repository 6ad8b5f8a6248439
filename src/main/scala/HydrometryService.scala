import chronic.HydroChronicController
import com.rabbitmq.client._
import controllers._
import fr.aquasys.daeau.hydrometry.chronic.HydroChronicDao
import fr.aquasys.daeau.hydrometry.impl._
import fr.aquasys.daeau.hydrometry.itf._
import fr.aquasys.daeau.station.impl.StationThresholdDaoImpl
import fr.aquasys.daeau.station.itf.StationThresholdDao
import fr.aquasys.rabbitmq.util.{ErrorUtil, LogUtil}
import play.api.libs.json.{JsValue, Json}

object HydrometryService {
  implicit val logUtil: LogUtil = new LogUtil
  implicit val hydroChronicDao: HydroChronicDao = new HydroChronicDao
  implicit val hydrometryMeasureDao: HydrometryMeasureDao = new HydrometryMeasureDaoImpl
  implicit val hydrologicalStationDao: HydrologicalStationDao = new HydrologicalStationDaoImpl
  implicit val stationThresholdDao: StationThresholdDao = new StationThresholdDaoImpl

  /** Each controller method taking a message answers the queue hydrometry.<its name>. */
  val handlers: Map[String, JsValue => String] =
    Seq(new HydroChronicController, new HydrologicalMeasuresController, new ThresholdController).flatMap { controller =>
      controller.getClass.getMethods.filter(_.getParameterTypes.sameElements(Seq(classOf[JsValue]))).map(method =>
        ("hydrometry." + method.getName, (message: JsValue) => method.invoke(controller, message).asInstanceOf[String]))
    }.toMap

  lazy val connection: Connection = {
    val factory = new ConnectionFactory
    factory.setUri(sys.env.getOrElse("RABBITMQ_URI", "amqp://guest:guest@localhost:5672"))
    factory.newConnection()
  }

  def main(args: Array[String]): Unit = {
    for ((queue, handler) <- handlers) {
      val channel = connection.createChannel()
      channel.queueDeclare(queue, false, false, false, null)
      channel.basicConsume(queue, true, new DefaultConsumer(channel) {
        override def handleDelivery(tag: String, envelope: Envelope, properties: AMQP.BasicProperties, body: Array[Byte]): Unit = {
          val reply = try handler(Json.parse(body)) catch {
            case e: Exception => ErrorUtil.getJsonError(logUtil, String.valueOf(Option(e.getCause).getOrElse(e).getMessage), 400)
          }
          val replyProperties = new AMQP.BasicProperties.Builder().correlationId(properties.getCorrelationId).build()
          channel.basicPublish("", properties.getReplyTo, replyProperties, reply.getBytes("UTF-8"))
        }
      })
    }
  }
}
