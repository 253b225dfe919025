#!/usr/bin/env bash
# Starts this machine's RabbitMQ broker (Debian's rabbitmq-server) for the chat, with the user and
# password that Chat/Constants names.
set -e
user=$(sed -n 's/.*String userName = "\(.*\)";/\1/p' src/main/java/com/elraren/yiwu/Chat/Constants.java)
password=$(sed -n 's/.*String password = "\(.*\)";/\1/p' src/main/java/com/elraren/yiwu/Chat/Constants.java)
rabbitmqctl -q status > /dev/null 2>&1 || service rabbitmq-server start > /dev/null
rabbitmqctl -q await_startup
rabbitmqctl -q list_users | grep -q "^$user\b" || rabbitmqctl -q add_user "$user" "$password"
rabbitmqctl -q set_permissions -p / "$user" ".*" ".*" ".*"
