#!/usr/bin/env bash
# Builds the x-delayed-message stand-in plugin with erlc against the rabbit_common headers
# that rabbitmq-server installs, and puts it in the broker's plugins folder.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
plugins=$(ls -d /usr/lib/rabbitmq/lib/rabbitmq_server-*/plugins | tail -n 1)
out="$plugins/rabbitmq_delayed_message_exchange-0.0.1/ebin"
mkdir -p "$out"
erlc -o "$out" -I "$plugins" -pa "$(ls -d "$plugins"/rabbit_common-*/ebin | tail -n 1)" \
    "$here/src/rabbit_exchange_type_delayed_stub.erl"
cp "$here/src/rabbitmq_delayed_message_exchange.app.src" "$out/rabbitmq_delayed_message_exchange.app"
