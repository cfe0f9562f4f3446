/*
 * Holds a single server id as a public serializable field.
 */
package com.velnovo.girlgz;

import java.io.Serializable;

public class EnterServerBean implements Serializable {

	private static final long serialVersionUID = -1002455147346728410L;
	public String serverId;
}
