// Part of the stand-in backend: conversations, chat records, notices.
// Tables (owned here):
//   chat   {from_id, to_id, content, type, time, read}: type "0" text (emoji names as [name]),
//          "1" picture (content = name under /Public/img/), "2" voice (content = name under /Public/audio/);
//          read "0"/"1" (read by to_id); hidden_by: comma list of member ids that deleted the record
//          or the conversation (the record stays for the other side)
//   remind {member_id (recipient), type "0" comment/reply, "1" trade, from_id, find_id, remarks, time}:
//          inserted by Find (comments, replies: find_id = post id) and Order (trades: find_id = order id)
// The official service account is a member record with phone "官方客服" created at start.
package yiwu.backend;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
    }
}
