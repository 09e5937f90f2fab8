#!/usr/bin/env bash
# Starts the stand-in backend (stubs/server) on this machine unless it is up already: a PostgreSQL
# cluster of its own in /tmp/divination-stub-pg (outside the checkout, so that the postgres user can
# reach it) on 127.0.0.1:5433, then parse-server and the name site on 127.0.0.1:1337 (log:
# stubs/server/data/server.log).
set -euo pipefail
cd "$(dirname "$0")"
curl -sf http://127.0.0.1:1337/site/names >/dev/null && exit 0
bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
data="$PWD/data"
pgdata=/tmp/divination-stub-pg
as_postgres() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }
mkdir -p "$data" "$pgdata"
[ "$(id -u)" != 0 ] || chown postgres "$pgdata"
[ -f "$pgdata/PG_VERSION" ] || as_postgres "$bin/initdb" -D "$pgdata" -U postgres --auth=trust >/dev/null
as_postgres "$bin/pg_ctl" status -D "$pgdata" >/dev/null \
  || as_postgres "$bin/pg_ctl" start -D "$pgdata" -l "$pgdata/server.log" -w -o "-p 5433 -k '' -c listen_addresses=127.0.0.1" >/dev/null
psql -h 127.0.0.1 -p 5433 -U postgres -tAc "select 1 from pg_database where datname = 'divination'" | grep -q 1 \
  || createdb -h 127.0.0.1 -p 5433 -U postgres divination
[ -d node_modules ] || npm ci --no-audit --no-fund
nohup node index.js > "$data/server.log" 2>&1 &
for _ in $(seq 120); do
  grep -q '^ready' "$data/server.log" && exit 0
  kill -0 $! 2>/dev/null || break
  sleep 0.5
done
cat "$data/server.log" >&2
exit 1
