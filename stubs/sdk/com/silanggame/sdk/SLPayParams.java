// Stand-in for the game SDK's payment parameters.
package com.silanggame.sdk;

public class SLPayParams {
	private String productId, productName, productDesc, extension, roleId, roleName, serverId, serverName, vip;
	private int buyNum, coinNum, price, roleLevel;

	public void setProductId(String v) { productId = v; }
	public void setProductName(String v) { productName = v; }
	public void setProductDesc(String v) { productDesc = v; }
	public void setBuyNum(int v) { buyNum = v; }
	public void setCoinNum(int v) { coinNum = v; }
	public void setExtension(String v) { extension = v; }
	public void setPrice(int v) { price = v; }
	public void setRoleId(String v) { roleId = v; }
	public void setRoleLevel(int v) { roleLevel = v; }
	public void setRoleName(String v) { roleName = v; }
	public void setServerId(String v) { serverId = v; }
	public void setServerName(String v) { serverName = v; }
	public void setVip(String v) { vip = v; }

	@Override
	public String toString() {
		return "productId=" + productId + ", productName=" + productName + ", productDesc=" + productDesc
				+ ", buyNum=" + buyNum + ", coinNum=" + coinNum + ", extension=" + extension + ", price=" + price
				+ ", roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName=" + roleName
				+ ", serverId=" + serverId + ", serverName=" + serverName + ", vip=" + vip;
	}
}
