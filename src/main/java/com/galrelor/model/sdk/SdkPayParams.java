/*
 * Gathers everything one payment needs into a single Parcelable object that is filled in stages.
 * The constructor copies the caller's PayParams and chooses between two modes by whether a product
 * id was given: without one, name, description and amount come from the caller; with one, those
 * three start blank. append(PlaceOrderInfo) then adds the user id, the server order id and a
 * ThirdParams block from an order reply. append(PayConfig) adds product details and an
 * OfficialParams block holding balance, URL and pay modes. The whole tree, nested blocks included,
 * goes through a Parcel, so write and read order must match field for field.
 */
package com.galrelor.model.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galrelor.model.PayParams;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.PayType;
import com.galrelor.model.response.PlaceOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class SdkPayParams implements Parcelable {

    private String productId;
    private String productName;
    private String productDesc;
    private String amount;

    private String serverId;
    private String roleId;
    private String roleName;
    private String roleLevel;

    private String uid;

    /**
     * orderId comes from the order reply in append, while cpOrderId keeps the caller's own order
     * id taken from PayParams.orderId.
     */
    private String orderId;
    private String cpOrderId;

    private String extraInfo;
    /**
     * Copied unchanged from PayParams.isTest and kept as a string; nothing in this class parses
     * it.
     */
    private String test;

    /*
    第三方支付参数
     */
    private ThirdParams thirdParams;

    /*
    平台支付需要的相应参数
     */
    private OfficialParams officialParams;

    /**
     * payParams must not be null, since its fields are read directly; thirdParams, officialParams,
     * uid and orderId stay null until the append calls run.
     */
    public SdkPayParams(PayParams payParams) {

        // TextUtils.isEmpty is true for null or "", so a missing product id selects the
        // caller-supplied amount mode and stores productId as "".
        if (TextUtils.isEmpty(payParams.productId)) {
            productId = "";
            productName = payParams.productName;
            // Fallback chain for the name: productName, then name, then subject. For example
            // productName null, name "" and subject "Gems" give productName "Gems".
            if (TextUtils.isEmpty(productName)) {
                if (!TextUtils.isEmpty(payParams.name)) {
                    productName = payParams.name;
                } else {
                    productName = payParams.subject;
                }
            }
            productDesc = payParams.productDesc;
            if(TextUtils.isEmpty(productDesc)){
                productDesc = payParams.subject;
            }
            amount = payParams.amount;
        } else {
            // Product-id mode: name, description and amount become "" rather than null and are
            // filled in later by either append method.
            productId = payParams.productId;
            productName = "";
            productDesc = "";
            amount = "";
        }

        serverId = payParams.serverId;
        roleId = payParams.roleId;
        roleName = payParams.roleName;
        roleLevel = payParams.roleLevel;

        cpOrderId = payParams.orderId;

        extraInfo = payParams.extraInfo;

        test = payParams.isTest;
    }


    /**
     * order must not be null. The branch taken depends on the mode the constructor chose, and it
     * may switch the mode by giving productId a value.
     */
    public void append(PlaceOrderInfo order) {
        // Caller-amount mode: take whatever product id the order returns and keep the caller's
        // name, description and amount.
        if(TextUtils.isEmpty(productId)){
            productId = order.getProductId();
        }else{
            // An empty product id in the reply keeps the caller's id instead of blanking it.
            if(!TextUtils.isEmpty(order.getProductId())){
                productId = order.getProductId();
            }
            productName = order.getProductName();
            // In product-id mode the description always mirrors the name, so a reply name "Pack"
            // sets both fields to "Pack".
            productDesc = productName;

            amount = order.getAmount();
        }

        // Set in both modes, so after this call uid, orderId and thirdParams reflect the latest
        // order reply.
        uid = order.getUid();

        orderId = order.getOrderId();

        //第三方支付参数
        thirdParams = new ThirdParams(order);
    }

    /**
     * Order of calls matters. Built with productId "" and then given an order whose product id is
     * "p1", the check below passes, and the config product's name and amount replace the caller's.
     */
    public void append(PayConfig config) {
        if (!TextUtils.isEmpty(productId)) {
            // config.getProduct() must be non-null whenever productId is set, because it is
            // dereferenced straight away.
            final PayConfig.Product product = config.getProduct();
            productName = product.getProductName();
            productDesc = productName;
            amount = product.getAmount();
        }

        // Built in both modes, so a PayConfig always replaces any earlier officialParams.
        officialParams = new OfficialParams(config);
    }

    /**
     * Values from the order reply for third-party payment, kept apart from the outer fields.
     */
    public static class ThirdParams implements Parcelable{
        /**
         * Reads the five strings in the same order writeToParcel writes them; reordering either
         * side shifts every value.
         */
        protected ThirdParams(Parcel in) {
            orderId = in.readString();
            orderSign = in.readString();
            accessKey = in.readString();
            googlePay = in.readString();
            myCardPay = in.readString();
        }

        public static final Creator<ThirdParams> CREATOR = new Creator<ThirdParams>() {
            @Override
            public ThirdParams createFromParcel(Parcel in) {
                return new ThirdParams(in);
            }

            @Override
            public ThirdParams[] newArray(int size) {
                return new ThirdParams[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(orderId);
            parcel.writeString(orderSign);
            parcel.writeString(accessKey);
            parcel.writeString(googlePay);
            parcel.writeString(myCardPay);
        }

        public ThirdParams(PlaceOrderInfo order) {
            // orderId here is the third-party order id, distinct from the outer orderId, which
            // holds the server's order id.
            orderId = order.getThirdOrderId();
            orderSign = order.getOrderSign();
            accessKey = order.getAccessKey();
            googlePay = order.getGooglePay();
            myCardPay = order.getMyCardPay();
        }

        private String orderId;
        private String orderSign;

        private String accessKey;
        private String googlePay;
        private String myCardPay;

        public String getAccessKey() {
            return accessKey;
        }

        public String getGooglePay() {
            return googlePay;
        }

        public String getMyCardPay() {
            return myCardPay;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderSign() {
            return orderSign;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public void setGooglePay(String googlePay) {
            this.googlePay = googlePay;
        }

        public void setMyCardPay(String myCardPay) {
            this.myCardPay = myCardPay;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderSign(String orderSign) {
            this.orderSign = orderSign;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One payment channel, reduced to the single tag string taken from a PayType.
     */
    public static class PayMode implements Parcelable {

        /**
         * Fixed tag strings; the constructor stores PayType.getPayChar() as it is and does not
         * check it against these.
         */
        public static final String PAY_TAG_ALI = "alipaywap";
        public static final String PAY_TAG_WECHAT = "wechat";
        public static final String PAY_TAG_UNION = "union";
        public static final String PAY_TAG_CREDIT = "credit";
        public static final String PAY_TAG_DEPOSIT = "deposit";
        public static final String PAY_TAG_PLATFORM = "platform";
        public static final String PAY_TAG_SMS = "smspay";

        /**
         * Reads only payTag, matching the single writeString in writeToParcel.
         */
        PayMode(Parcel in) {
            payTag = in.readString();
        }

        public PayMode(PayType payType) {
            payTag = payType.getPayChar();
        }

        public static final Creator<PayMode> CREATOR = new Creator<PayMode>() {
            @Override
            public PayMode createFromParcel(Parcel in) {
                return new PayMode(in);
            }

            @Override
            public PayMode[] newArray(int size) {
                return new PayMode[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(payTag);
        }

        // char
        private String payTag;

        public String getPayTag() {
            return payTag;
        }

        public void setPayTag(String payTag) {
            this.payTag = payTag;
        }
    }

    /**
     * The balance, top-up URL and channel list taken from PayConfig for the platform's own
     * payment.
     */
    public static class OfficialParams implements Parcelable{     //平台内部需要的参数
        protected OfficialParams(Parcel in) {
            platformMoney = in.readInt();
            platformPayUrl = in.readString();
            // Uses PayMode.CREATOR to rebuild the list that writeTypedList wrote, after the int
            // and the string in the same order.
            payModes = in.createTypedArrayList(PayMode.CREATOR);
        }

        /**
         * config.getPayList() must be non-null for the loop; an empty list gives an empty payModes
         * rather than null.
         */
        public OfficialParams(PayConfig config) {
            platformMoney = config.getPlatformMoney();
            platformPayUrl = config.getPlatformPayUrl();
            payModes = new ArrayList<>();
            for (PayType payType : config.getPayList()) {
                payModes.add(new PayMode(payType));
            }
        }

        public static final Creator<OfficialParams> CREATOR = new Creator<OfficialParams>() {
            @Override
            public OfficialParams createFromParcel(Parcel in) {
                return new OfficialParams(in);
            }

            @Override
            public OfficialParams[] newArray(int size) {
                return new OfficialParams[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(platformMoney);
            parcel.writeString(platformPayUrl);
            parcel.writeTypedList(payModes);
        }

        private int platformMoney;      //余额

        private String platformPayUrl;  //充值的网址
        private List<PayMode> payModes; //支付渠道

        public List<PayMode> getPayModes() {
            return payModes;
        }

        public int getPlatformMoney() {
            return platformMoney;
        }

        public String getPlatformPayUrl() {
            return platformPayUrl;
        }

        public void setPayModes(List<PayMode> payModes) {
            this.payModes = payModes;
        }

        public void setPlatformMoney(int platformMoney) {
            this.platformMoney = platformMoney;
        }

        public void setPlatformPayUrl(String platformPayUrl) {
            this.platformPayUrl = platformPayUrl;
        }
    }

    /**
     * Mirrors writeToParcel exactly: thirteen strings, then officialParams, then thirdParams. A
     * field added to one method must be added to the other in the same place.
     */
    private SdkPayParams(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        amount = in.readString();
        serverId = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        uid = in.readString();
        orderId = in.readString();
        cpOrderId = in.readString();
        extraInfo = in.readString();
        test = in.readString();
        // Each nested block is read with its own class loader so its CREATOR can be found; the
        // blocks stay null if they were null when written.
        officialParams = in.readParcelable(OfficialParams.class.getClassLoader());
        thirdParams = in.readParcelable(ThirdParams.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild the object from a Parcel, for example when it is passed in an
     * Intent.
     */
    public static final Creator<SdkPayParams> CREATOR = new Creator<SdkPayParams>() {
        @Override
        public SdkPayParams createFromParcel(Parcel in) {
            return new SdkPayParams(in);
        }

        @Override
        public SdkPayParams[] newArray(int size) {
            return new SdkPayParams[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(amount);
        dest.writeString(serverId);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(uid);
        dest.writeString(orderId);
        dest.writeString(cpOrderId);
        dest.writeString(extraInfo);
        dest.writeString(test);
        // officialParams is written before thirdParams, the same order the Parcel constructor
        // reads them.
        dest.writeParcelable(officialParams, flags);
        dest.writeParcelable(thirdParams, flags);
    }

    public String getAmount() {
        return amount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public OfficialParams getOfficialParams() {
        return officialParams;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getTest() {
        return test;
    }

    public ThirdParams getThirdParams() {
        return thirdParams;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The setters overwrite fields directly and bypass the fallback and mode rules applied by the
     * constructor and the append methods.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setOfficialParams(OfficialParams officialParams) {
        this.officialParams = officialParams;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setTest(String test) {
        this.test = test;
    }

    /**
     * Replacing thirdParams here leaves uid and orderId as they were, unlike
     * append(PlaceOrderInfo), which sets all three together.
     */
    public void setThirdParams(ThirdParams thirdParams) {
        this.thirdParams = thirdParams;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
