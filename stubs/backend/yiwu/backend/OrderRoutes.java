// Part of the stand-in backend: orders, payment and the wallet.
// Tables (owned here):
//   order   {member_id (buyer), merchant_id (seller), kind ("product" goods / "auction" auction / "integral"
//           points goods), product (goods, auction or points goods id), order_number, sale_price,
//           pay_the_price, integral, consignee, phone, address, remarks, status ("0" unpaid, "1" paid,
//           "2" shipped, "3" received), courier_company, express_number, date1 (placed), date2 (paid),
//           date3 (shipped), date4 (received)}; times "yyyy-MM-dd HH:mm:ss"; unpaid orders can be paid
//           for 30 minutes after date1
//   payment {member_id, out_trade_no, type, kind ("order"/"recharge"/"reward"), money, target (order id or
//           post id), paid ("0"/"1"), time}: one per alipay request; only markPaid (a test's call) pays it
//   wallet  {member_id, type ("99" income / "100" expense), money, remarks, time, from_id (the other member)}
package yiwu.backend;

final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
    }
}
