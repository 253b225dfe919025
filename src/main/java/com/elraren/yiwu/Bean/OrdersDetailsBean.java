/*
 * Detail of one order: order number, sale price, consignee, phone, address and date1 strings. It
 * also holds a product with a name and cover picture and a merchant with an id and name. Unlike
 * OrdersBean it has a single DataBean rather than a list, and none of its classes are
 * Serializable.
 */
package com.elraren.yiwu.Bean;

public class OrdersDetailsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_number;
        private String sale_price;
        private String consignee;
        private String phone;
        private String address;
        /**
         * Raw date text with no parsing in this class.
         */
        private String date1;
        private ProductBean product;
        /**
         * Holds an object with id and name, while OrdersReceivedBean.merchant_id is a plain
         * String.
         */
        private MerchantIdBean merchant_id;

        public String getOrder_number() {
            return order_number;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getDate1() {
            return date1;
        }

        public ProductBean getProduct() {
            return product;
        }

        public MerchantIdBean getMerchant_id() {
            return merchant_id;
        }

        public static class ProductBean {
            private String name;
            private String cover_picture;

            public String getName() {
                return name;
            }

            public String getCover_picture() {
                return cover_picture;
            }
        }

        public static class MerchantIdBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
