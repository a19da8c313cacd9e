#!/bin/bash
# Starts the local backend as root: PostgreSQL 15 (cluster under /tmp), a fresh database,
# parse-server (server.js) in the background, then seeds it (seed.js). Run it again to restart.
set -e
cd "$(dirname "$0")"

PG_BIN=${PG_BIN:-/usr/lib/postgresql/15/bin}
PG_DIR=${PG_DIR:-/tmp/composition-pg}
PG_PORT=${PG_PORT:-55432}
RUN_DIR=${RUN_DIR:-/tmp/composition-backend}
export PARSE_HOST=${PARSE_HOST:-127.0.0.1}
export PARSE_PORT=${PARSE_PORT:-1337}
export PARSE_APP_ID=${PARSE_APP_ID:-composition}
export PARSE_MASTER_KEY=${PARSE_MASTER_KEY:-composition-master-key}
export PARSE_DATABASE_URI=${PARSE_DATABASE_URI:-postgres://composition:composition@127.0.0.1:$PG_PORT/composition}
export PARSE_SERVER_URL=${PARSE_SERVER_URL:-http://$PARSE_HOST:$PARSE_PORT/parse}

as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }
psql_pg() {
    as_pg env PGOPTIONS="-c client_min_messages=warning" "$PG_BIN/psql" -h "$PG_DIR" -p "$PG_PORT" \
        -U postgres -d "${2:-postgres}" -qtA -v ON_ERROR_STOP=1 -c "$1"
}

# A server left from an earlier start goes first (it holds connections to the database).
if [ -f "$RUN_DIR/server.pid" ]; then
    kill "$(cat "$RUN_DIR/server.pid")" 2>/dev/null || true
    for _ in $(seq 50); do kill -0 "$(cat "$RUN_DIR/server.pid")" 2>/dev/null || break; sleep 0.1; done
    rm -f "$RUN_DIR/server.pid"
fi
mkdir -p "$RUN_DIR"

# PostgreSQL: make the cluster once, start it unless it runs, then a fresh role and database.
mkdir -p "$PG_DIR"
[ "$(id -u)" = 0 ] && chown postgres:postgres "$PG_DIR"
if [ ! -f "$PG_DIR/data/PG_VERSION" ]; then
    as_pg "$PG_BIN/initdb" -D "$PG_DIR/data" -U postgres -A trust -E UTF8 --no-locale >/dev/null
fi
if ! as_pg "$PG_BIN/pg_ctl" -D "$PG_DIR/data" status >/dev/null 2>&1; then
    as_pg "$PG_BIN/pg_ctl" -D "$PG_DIR/data" -l "$PG_DIR/postgres.log" -w \
        -o "-c listen_addresses=127.0.0.1 -p $PG_PORT -k $PG_DIR" start >/dev/null
fi
psql_pg "DROP DATABASE IF EXISTS composition WITH (FORCE)"
[ "$(psql_pg "SELECT 1 FROM pg_roles WHERE rolname = 'composition'")" = 1 ] \
    || psql_pg "CREATE ROLE composition LOGIN PASSWORD 'composition'"
psql_pg "CREATE DATABASE composition OWNER composition ENCODING 'UTF8'"

# parse-server
[ -d node_modules ] || npm ci --no-audit --no-fund --loglevel=error >/dev/null
nohup node server.js >"$RUN_DIR/server.log" 2>&1 &
echo $! >"$RUN_DIR/server.pid"
health="fetch(process.argv[1]).then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))"
for i in $(seq 120); do
    node -e "$health" "$PARSE_SERVER_URL/health" && break
    if [ "$i" = 120 ] || ! kill -0 "$(cat "$RUN_DIR/server.pid")" 2>/dev/null; then
        echo "parse-server did not become healthy; see $RUN_DIR/server.log" >&2
        exit 1
    fi
    sleep 0.25
done

node seed.js
# Batches insert in parallel; put the compositions in srcId order on disk, so that the unordered
# queries of the app (Home: skip day-of-month x 20) list them by srcId.
psql_pg 'CREATE INDEX "Composition_srcId" ON "Composition" ("srcId");
    CLUSTER "Composition" USING "Composition_srcId"; DROP INDEX "Composition_srcId"; ANALYZE "Composition"' composition
echo "backend started: PostgreSQL on 127.0.0.1:$PG_PORT ($PG_DIR), parse-server at $PARSE_SERVER_URL" \
    "(pid $(cat "$RUN_DIR/server.pid"), log $RUN_DIR/server.log)"
