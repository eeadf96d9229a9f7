/*
 * Order data on top of MSCMode, where the inherited id serves as the order number.
 */
package klr.mode;

/**
 * 订单数据：id 为订单号，allmoni 为金额，paytype 为支付方式（"ali" / "wx"）。
 */
public class MSCOrderMode extends MSCMode {

	private static final long serialVersionUID = 1L;
	public float allmoni;
	public String paytype = "";

	public String getOrderid() {
		return id;
	}
}
