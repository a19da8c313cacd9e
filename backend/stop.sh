#!/bin/bash
# Stops what start.sh started: parse-server (by its pid file) and the PostgreSQL cluster.
cd "$(dirname "$0")"
PG_BIN=${PG_BIN:-/usr/lib/postgresql/15/bin}
PG_DIR=${PG_DIR:-/tmp/composition-pg}
RUN_DIR=${RUN_DIR:-/tmp/composition-backend}

as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }

server=none
if [ -f "$RUN_DIR/server.pid" ]; then
    pid=$(cat "$RUN_DIR/server.pid")
    if kill "$pid" 2>/dev/null; then
        for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
        server="stopped (pid $pid)"
    fi
    rm -f "$RUN_DIR/server.pid"
fi
pg=none
if [ -f "$PG_DIR/data/PG_VERSION" ] && as_pg "$PG_BIN/pg_ctl" -D "$PG_DIR/data" status >/dev/null 2>&1; then
    as_pg "$PG_BIN/pg_ctl" -D "$PG_DIR/data" -m fast -w stop >/dev/null && pg="stopped ($PG_DIR)"
fi
echo "backend stop: parse-server $server, PostgreSQL $pg"
