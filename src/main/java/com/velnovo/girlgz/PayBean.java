/*
 * Payment data parsed in onGamePay; only goodsId is carried.
 */
package com.velnovo.girlgz;

import java.io.Serializable;

public class PayBean implements Serializable {

	private static final long serialVersionUID = -2928203146096282747L;
	public String goodsId;
}
