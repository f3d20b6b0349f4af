/*
 * Stand-in for the chameleon channel host's PayParam: the order the host asks a channel adapter
 * to pay, filled by the host.
 */
package prj.chameleon.entity;

public class PayParam {

    private final String orderId;
    private final String roleId;
    private final String roleName;
    private final String serverId;
    private final String productName;
    private final String payInfo;
    private final int realPayMoney;

    /**
     * @param realPayMoney the amount to pay, in fen
     */
    public PayParam(String orderId, String roleId, String roleName, String serverId,
                    String productName, String payInfo, int realPayMoney) {
        this.orderId = orderId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.productName = productName;
        this.payInfo = payInfo;
        this.realPayMoney = realPayMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public int getRealPayMoney() {
        return realPayMoney;
    }
}
