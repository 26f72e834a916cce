#!/usr/bin/env bash
# Starts the stand-in servers (stubs/server.py) on this machine, runs the given command with them
# up, then stops them. The certificate's trust store and the hosts file land in target/stubs, where
# surefire's argLine looks for them.
set -u
cd "$(dirname "$0")/.."
out=target/stubs
mkdir -p "$out"
rm -f "$out/ready"
python3 stubs/server.py "$out" 2> "$out/server.log" &
pid=$!
for _ in $(seq 100); do
  [ -f "$out/ready" ] && break
  kill -0 "$pid" 2>/dev/null || { cat "$out/server.log"; exit 1; }
  sleep 0.1
done
"$@"
rc=$?
kill "$pid" 2>/dev/null
wait "$pid" 2>/dev/null
exit $rc
