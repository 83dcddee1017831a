#!/bin/bash
# Starts the local Parse backend in the background: a throwaway PostgreSQL cluster (initdb into a
# temp dir, run as the postgres user, listening on 127.0.0.1 only) and parse-server on
# http://127.0.0.1:1337/parse, then waits until /parse/health answers. Needs `npm ci` here first
# and Debian's `postgresql`. Stop both with stop.sh.
set -euo pipefail
cd "$(dirname "$0")"
PARSE_PORT=${PARSE_PORT:-1337}
PG_PORT=${PG_PORT:-55432}
STATE=${TMPDIR:-/tmp}/contactnote-parse.state
health() { node -e "fetch('http://127.0.0.1:$PARSE_PORT/parse/health').then(r=>process.exit(r.ok?0:1),()=>process.exit(1))"; }

if health; then echo "parse-server already answers on port $PARSE_PORT"; exit 0; fi
[ -d node_modules/parse-server ] || { echo "run 'npm ci' in $(pwd) first" >&2; exit 1; }
PG_BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
PG_USER=${PG_USER:-postgres}
as_pg() { if [ "$(id -un)" = "$PG_USER" ]; then "$@"; else runuser -u "$PG_USER" -- "$@"; fi; }

DIR=$(mktemp -d "${TMPDIR:-/tmp}/contactnote-parse.XXXXXX")
chmod 755 "$DIR"
mkdir "$DIR/pg"
chown "$PG_USER" "$DIR/pg"
as_pg "$PG_BIN/initdb" -D "$DIR/pg" -U postgres -A trust -E UTF8 --no-locale > "$DIR/initdb.log"
as_pg "$PG_BIN/pg_ctl" -D "$DIR/pg" -l "$DIR/pg/postgres.log" -w \
    -o "-c listen_addresses=127.0.0.1 -p $PG_PORT -k $DIR/pg" start > /dev/null
as_pg "$PG_BIN/createdb" -h 127.0.0.1 -p "$PG_PORT" -U postgres contactnote
echo "DIR=$DIR PG_BIN=$PG_BIN PG_USER=$PG_USER" > "$STATE"

PARSE_PORT=$PARSE_PORT PARSE_DATABASE_URI="postgres://postgres@127.0.0.1:$PG_PORT/contactnote" \
    nohup node index.js > "$DIR/parse-server.log" 2>&1 &
echo "PARSE_PID=$!" >> "$STATE"

for _ in $(seq 1 60); do
    if health; then echo "parse-server on http://127.0.0.1:$PARSE_PORT/parse (logs in $DIR)"; exit 0; fi
    sleep 1
done
echo "parse-server did not answer; see $DIR/parse-server.log" >&2
tail -20 "$DIR/parse-server.log" >&2
exit 1
