/*
 * Order list in which each order carries id, status, prices, coupon money and order number as
 * strings, plus a product summary and a merchant reference. DataBean and both nested classes are
 * Serializable, so a whole order can be passed on in one piece. OrdersBean itself is not
 * Serializable.
 */
package com.elraren.yiwu.Bean;

import java.io.Serializable;
import java.util.List;

public class OrdersBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializing an order works only because ProductBean and MerchantIdBean are Serializable too;
     * any new nested field must be as well, or writing fails.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String status;
        /**
         * The three money values sale_price, pay_the_price and coupon_money are separate strings;
         * nothing here relates them, so parse each before arithmetic.
         */
        private String sale_price;
        private String pay_the_price;
        private String coupon_money;
        private String order_number;
        private ProductBean product;
        /**
         * Camel-case merchantId, unlike merchant_id in OrdersDetailsBean and OrdersReceivedBean.
         */
        private MerchantIdBean merchantId;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getPay_the_price() {
            return pay_the_price;
        }

        public String getCoupon_money() {
            return coupon_money;
        }

        public String getOrder_number() {
            return order_number;
        }

        public ProductBean getProduct() {
            return product;
        }

        public MerchantIdBean getMerchantId() {
            return merchantId;
        }

        public static class ProductBean implements Serializable {
            private String cover_picture;
            private String name;

            public String getCover_picture() {
                return cover_picture;
            }

            public String getName() {
                return name;
            }
        }

        public static class MerchantIdBean implements Serializable {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
