#!/usr/bin/env bash
# Installs (Debian packages) and starts what the base service needs on this machine:
# MariaDB with the base_server database and its user, Redis, and RabbitMQ with the
# x-delayed-message stand-in plugin (stubs/rabbitmq-delayed-message), and the HTTP stand-in of
# the outside APIs (stubs/http-stand-in). Safe to run twice.
# With --fresh the base_server database is dropped first, so the schema is laid anew at start.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)

packages=(mariadb-server mariadb-client redis-server rabbitmq-server erlang-base erlang-dev curl netcat-openbsd)
missing=()
for p in "${packages[@]}"; do
    dpkg -s "$p" >/dev/null 2>&1 || missing+=("$p")
done
if [ ${#missing[@]} -gt 0 ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${missing[@]}"
fi

# MariaDB, with the database and user that application.yml names
if ! mysqladmin ping --silent >/dev/null 2>&1; then
    service mariadb start
fi
if [ "${1:-}" = "--fresh" ]; then
    mysql -uroot -e "DROP DATABASE IF EXISTS base_server"
fi
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS base_server DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'base'@'localhost' IDENTIFIED BY 'base';
CREATE USER IF NOT EXISTS 'base'@'127.0.0.1' IDENTIFIED BY 'base';
GRANT ALL PRIVILEGES ON base_server.* TO 'base'@'localhost';
GRANT ALL PRIVILEGES ON base_server.* TO 'base'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

# Redis
if ! redis-cli ping >/dev/null 2>&1; then
    service redis-server start
fi

# RabbitMQ, with the stand-in delayed-message plugin
"$root/stubs/rabbitmq-delayed-message/build.sh"
if rabbitmqctl -q status >/dev/null 2>&1; then
    rabbitmq-plugins -q enable rabbitmq_delayed_message_exchange
else
    rabbitmq-plugins -q enable --offline rabbitmq_delayed_message_exchange
    service rabbitmq-server start
fi
rabbitmqctl -q await_startup

# The HTTP stand-in of the outside APIs (stubs/http-stand-in), on 18089 as application.yml says,
# with its data file; it logs each request it answers to target/http-stand-in.log
if ! curl -s -o /dev/null http://127.0.0.1:18089/; then
    mkdir -p "$root/target"
    nohup java "$root/stubs/http-stand-in/HttpStandIn.java" 18089 "$root/stubs/http-stand-in/stand-in-data.tsv" \
        > "$root/target/http-stand-in.log" 2>&1 &
fi

for i in $(seq 1 30); do
    redis-cli ping >/dev/null 2>&1 && mysqladmin ping --silent >/dev/null 2>&1 \
        && curl -s -o /dev/null http://127.0.0.1:18089/ && break
    sleep 1
done
echo "services ready: MariaDB 3306, Redis 6379, RabbitMQ 5672, HTTP stand-in 18089"
