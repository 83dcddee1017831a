#!/bin/bash
# Stops what start.sh started and removes its temp dir.
set -uo pipefail
STATE=${TMPDIR:-/tmp}/contactnote-parse.state
[ -f "$STATE" ] || { echo "nothing started"; exit 0; }
. <(tr ' ' '\n' < "$STATE")
[ -n "${PARSE_PID:-}" ] && kill "$PARSE_PID" 2>/dev/null
runuser -u "$PG_USER" -- "$PG_BIN/pg_ctl" -D "$DIR/pg" -m fast -w stop > /dev/null 2>&1 \
    || "$PG_BIN/pg_ctl" -D "$DIR/pg" -m fast -w stop > /dev/null
rm -rf "$DIR" "$STATE"
