/*
 * Lists the parameter names the SDK can send, and maps each constant to the text used on the wire.
 * Most constants are already spelled as that text, so both Gson and toString use the declared
 * name. Two groups cannot be spelled that way: cart item fields carry a CART_ prefix, and the 3-D
 * Secure fields are spelled out because a Java name cannot begin with a digit. For these, a
 * SerializedName annotation sets the Gson name and toString returns the same string. That way,
 * code that builds a map from toString (as the single amount class does with AMOUNT) and code that
 * serializes through Gson produce the same keys.
 */
package com.melrarex.dalenyssdk.param;

import com.google.gson.annotations.SerializedName;

public enum DPParamKey {
    APIKEYID,
    APIKEY,
    AGEVERIFICATION,
    ALIAS,
    ALIASMODE,
    AMOUNT,
    AMOUNTS,
    /*
        Postal code for the check of the full billing address.
     */
    AVSPOSTALCODE,
    AUTHORIZATIONTYPE,
    /*
        Name of the street for the check of the full billing address.
     */
    AVSSTREETNAME,
    /*
        Number of the street for the check of the full billing address..
     */
    AVSSTREETNUMBER,
    BANK,
    BILLINGADDRESS,
    BILLINGCITY,
    BILLINGCOUNTRY,
    BILLINGFIRSTNAME,
    BILLINGLASTNAME,
    BILLINGMOBILEPHONE,
    BILLINGPHONE,
    BILLINGPOSTALCODE,
    BILLINGTITLE,
    CALLBACKURL,
    CAPTUREDATE,
    CARDCODE,
    CARDCVV,
    CARDFULLNAME,
    CARDVALIDITYDATE,
    CART,
    /**
     * Cart item keys keep a CART_ prefix in Java but go out under the bare name, e.g. CART_PRICE
     * is written as "PRICE" both by Gson and by toString. When a cart key is added, its
     * SerializedName and its case in toString must both be written, or the two outputs will
     * differ.
     */
    @SerializedName("BRAND") CART_BRAND,
    @SerializedName("CATEGORY") CART_CATEGORY,
    @SerializedName("DELIVERYEXPECTEDDATE") CART_DELIVERYEXPECTEDDATE,
    @SerializedName("DELIVERYEXPECTEDDELAY") CART_DELIVERYEXPECTEDDELAY,
    @SerializedName("DELIVERYLABEL") CART_DELIVERYLABEL,
    @SerializedName("DELIVERYSPEED") CART_DELIVERYSPEED,
    @SerializedName("DELIVERYTYPE") CART_DELIVERYTYPE,
    @SerializedName("DISCOUNT") CART_DISCOUNT,
    @SerializedName("MERCHANTITEMID") CART_MERCHANTITEMID,
    @SerializedName("NAME") CART_NAME,
    @SerializedName("PRICE") CART_PRICE,
    @SerializedName("QUANTITY") CART_QUANTITY,
    @SerializedName("TAX") CART_TAX,
    @SerializedName("TOTALAMOUNT") CART_TOTALAMOUNT,
    @SerializedName("SUBMERCHANTEXTERNALID") CART_SUBMERCHANTEXTERNALID,
    CLIENTADDRESS,
    CLIENTDOB,
    CLIENTEMAIL,
    CLIENTGENDER,
    CLIENTIDENT,
    CLIENTIP,
    CLIENTREFERRER,
    CLIENTUSERAGENT,
    COLUMNS,
    COMPRESSION,
    CREATEALIAS,
    DATE,
    DAY,
    DESCRIPTION,
    DISPLAYCREATEALIAS,
    EXTRADATA,
    HASH,
    HIDECLIENTEMAIL,
    HIDECARDFULLNAME,
    HFTOKEN,
    IBAN,
    IDENTIFICATIONDOCID,
    IDENTIFICATIONDOCTYPE,
    IDENTIFIER,
    LANGUAGE,
    MAILTO,
    METADATA,
    OPERATIONTYPE,
    ORDERID,
    PAYMENTOPTION,
    PRESCORINGCODE,
    REDIRECTPOSTPARAMS,
    REDIRECTURL,
    SCHEDULEID,
    SCOPE,
    SHIPTOADDRESS,
    SHIPTOCITY,
    SHIPTOCOMPANYNAME,
    SHIPTOCOUNTRY,
    SHIPTOFIRSTNAME,
    SHIPTOLASTNAME,
    SHIPTOMOBILEPHONE,
    SHIPTOPHONE,
    SHIPTOPOSTALCODE,
    SHIPTOTITLE,
    SUBSCRIBERACCOUNT,
    SUBSCRIBERDOB,
    SUBSCRIBERNAME,
    SUBSCRIBERZIPCODE,
    TIMEZONE,
    TRANSACTIONEXPIRATIONDATE,
    TRANSACTIONID,
    USETEMPLATE,
    VERSION,
    VME,
    /**
     * These two constants are lowercase and have no case in toString, so they print exactly as
     * declared, "method" and "params", unlike every other key here.
     */
    method,
    params,
    FORCECREATEALIAS,
    DISABLESAVEDCARDSLIST,
    SELECTEDBRAND,
    CLIENTACCEPTHEADER,
    /*
        Mechanism used by the Cardholder to authenticate to the 3DS Requestor
        (e.g: “00” = no 3DS Requestor authentication occurred, or another mechanism indicated ”01”-”08”)
    */
    CLIENTAUTHMETHOD,
    CLIENTJAVAENABLED,
    CLIENTSCREENCOLORDEPTH,
    CLIENTSCREENHEIGHT,
    CLIENTSCREENWIDTH,
    ACCOUNTCHANGEDATE,
    ACCOUNTCREATIONDATE,
    PASSWORDCHANGEDATE,
    LAST6MONTHSPURCHASECOUNT,
    LAST24HOURSTRANSACTIONCOUNT,
    LAST24HOURSADDCARDATTEMPTS,
    LAST12MONTHSTRANSACTIONCOUNT,
    CARDENROLLDATE,
    SHIPTOADDRESSDATE,
    SUSPICIOUSACCOUNTACTIVITY,
    BILLINGSTATE,
    HOMEPHONE,
    MOBILEPHONE,
    SHIPTOSTATE,
    WORKPHONE,
    DEVICECHANNEL,
    DELIVERYEMAIL,
    DELIVERYTIMEFRAME,
    GIFTCARDAMOUNT,
    /*
       Number of prepaid cards purchased.
     */
    GIFTCARDCOUNT,
    /*
       Currency of the prepaid cards.
     */
    GIFTCARDCURRENCY,
    ITEMAVAILABILITY,
    REORDERINGITEM,
    /*
        Kind of delivery of the products on which address/location the products are to be delivered.
    */
    SHIPTOADDRESSTYPE,
    RECURRINGFREQUENCY,
    /**
     * Each of these is named with THREE spelled out and mapped back to a name starting with the
     * digit, e.g. THREEDSECUREPREFERENCE becomes "3DSECUREPREFERENCE". The annotation covers Gson
     * and the matching case in toString covers map keys.
     */
    @SerializedName("3DSECURE") THREEDSECURE,
    @SerializedName("3DSECUREDISPLAYMODE") THREEDSECUREDISPLAYMODE,
    @SerializedName("3DSECUREPREFERENCE") THREEDSECUREPREFERENCE,
    @SerializedName("3DSECURESDKAPPID") THREEDSECURESDKAPPID,
    @SerializedName("3DSECURESDKENCRYPTEDDATA") THREEDSECURESDKENCRYPTEDDATA,
    @SerializedName("3DSECURESDKEPHEMPUBLICKEY") THREEDSECURESDKEPHEMPUBLICKEY,
    @SerializedName("3DSECURESDKMAXTIMEOUT") THREEDSECURESDKMAXTIMEOUT,
    @SerializedName("3DSECURESDKREFERENCENUMBER") THREEDSECURESDKREFERENCENUMBER,
    @SerializedName("3DSECURESDKTRANSACTIONID") THREEDSECURESDKTRANSACTIONID,
    PREORDERDATE,
    /*
    Expiry date of the recurring orders. Mandatory for recurring transactions. The expiry date must not be older than the order date.
    */
    RECURRINGEXPIRY;

    /**
     * Returns the wire name of the key. Only the CART_ and THREEDSECURE constants are listed as
     * cases; each returns the same string as its SerializedName annotation. Callers use this
     * string as the map key, so changing a case here changes what is sent.
     */
    @Override
    public String toString() {
        switch (this) {
            case CART_BRAND:
                return "BRAND";
            case CART_CATEGORY:
                return "CATEGORY";
            case CART_DELIVERYEXPECTEDDATE:
                return "DELIVERYEXPECTEDDATE";
            case CART_DELIVERYEXPECTEDDELAY:
                return "DELIVERYEXPECTEDDELAY";
            case CART_DELIVERYLABEL:
                return "DELIVERYLABEL";
            case CART_DELIVERYSPEED:
                return "DELIVERYSPEED";
            case CART_DELIVERYTYPE:
                return "DELIVERYTYPE";
            case CART_DISCOUNT:
                return "DISCOUNT";
            case CART_MERCHANTITEMID:
                return "MERCHANTITEMID";
            case CART_NAME:
                return "NAME";
            case CART_PRICE:
                return "PRICE";
            case CART_QUANTITY:
                return "QUANTITY";
            case CART_TAX:
                return "TAX";
            case CART_TOTALAMOUNT:
                return "TOTALAMOUNT";
            case CART_SUBMERCHANTEXTERNALID:
                return "SUBMERCHANTEXTERNALID";
            case THREEDSECURE:
                return "3DSECURE";
            case THREEDSECUREDISPLAYMODE:
                return "3DSECUREDISPLAYMODE";
            case THREEDSECUREPREFERENCE:
                return "3DSECUREPREFERENCE";
            case THREEDSECURESDKAPPID:
                return "3DSECURESDKAPPID";
            case THREEDSECURESDKENCRYPTEDDATA:
                return "3DSECURESDKENCRYPTEDDATA";
            case THREEDSECURESDKEPHEMPUBLICKEY:
                return "3DSECURESDKEPHEMPUBLICKEY";
            case THREEDSECURESDKMAXTIMEOUT:
                return "3DSECURESDKMAXTIMEOUT";
            case THREEDSECURESDKREFERENCENUMBER:
                return "3DSECURESDKREFERENCENUMBER";
            case THREEDSECURESDKTRANSACTIONID:
                return "3DSECURESDKTRANSACTIONID";


            // Any constant without its own case falls back to Enum's declared name, e.g. AMOUNT
            // gives "AMOUNT" and RECURRINGEXPIRY gives "RECURRINGEXPIRY".
            default:
                return super.toString();
        }
    }
}
