import com.rabbitmq.client.{RpcClient, RpcClientParams}
import fr.aquasys.utils.Database
import play.api.libs.json.{JsValue, Json}

object ServiceClient {
  HydrometryService.main(Array())

  def call(method: String, message: String): JsValue = {
    val channel = HydrometryService.connection.createChannel()
    val params = new RpcClientParams().channel(channel).exchange("").routingKey("hydrometry." + method).timeout(10000)
    try Json.parse(new RpcClient(params).stringCall(message)) finally channel.close()
  }

  def sql(statements: String*): Unit = Database.withConnection(c => statements.foreach(c.createStatement().execute))
}
