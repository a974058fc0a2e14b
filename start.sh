#!/usr/bin/env bash
# Starts the app in its host (Robolectric, through AppLauncher) beside the station stand-in.
set -euo pipefail
cd "$(dirname "$0")"
python3 stubs/station.py &
station=$!
trap 'kill $station' EXIT
mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
