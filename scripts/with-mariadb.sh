#!/usr/bin/env bash
# Starts a MariaDB test server of its own (Debian's package, installed when missing) on
# 127.0.0.1:$GWE_MYSQL_PORT with the database gwetest and the passwordless accounts gwe and
# nobody, runs the command it is given (by default the tests, mvn -B test) with GWE_MYSQL_HOST
# and GWE_MYSQL_PORT set, and stops the server at the end.
set -euo pipefail
cd "$(dirname "$0")/.."
export PATH="$PATH:/usr/sbin:/usr/bin"
export GWE_MYSQL_HOST=127.0.0.1
export GWE_MYSQL_PORT="${GWE_MYSQL_PORT:-33061}"

if ! command -v mariadbd >/dev/null; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

dir=$(mktemp -d /tmp/gwe-mariadb.XXXXXX)
stop() {
  mariadb-admin -S "$dir/sock" -uroot shutdown >/dev/null 2>&1 || true
  rm -rf "$dir"
}
trap stop EXIT

mariadb-install-db --no-defaults --user=root --datadir="$dir/data" \
  --auth-root-authentication-method=normal >"$dir/install.log" 2>&1
mariadbd --no-defaults --user=root --datadir="$dir/data" --socket="$dir/sock" --pid-file="$dir/pid" \
  --port="$GWE_MYSQL_PORT" --bind-address=127.0.0.1 --skip-name-resolve >"$dir/server.log" 2>&1 &
for i in $(seq 60); do
  mariadb-admin -S "$dir/sock" -uroot ping >/dev/null 2>&1 && break
  [ "$i" = 60 ] && { cat "$dir/server.log"; exit 1; }
  sleep 1
done
mariadb -S "$dir/sock" -uroot <<'SQL'
CREATE DATABASE gwetest;
CREATE USER 'gwe'@'127.0.0.1';
GRANT ALL ON gwetest.* TO 'gwe'@'127.0.0.1';
CREATE USER 'nobody'@'127.0.0.1';
GRANT SELECT ON gwetest.* TO 'nobody'@'127.0.0.1';
SQL

if [ $# -eq 0 ]; then set -- mvn -B test; fi
"$@"
