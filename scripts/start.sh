#!/usr/bin/env bash
# Starts the stand-in weather server from stubs/, then the app on Robolectric's host (StartApp).
# The device's place: LATITUDE, LONGITUDE and LOCALITY (its geocoder's answer).
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8099}
java stubs/WeatherServer.java "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dclimate.server="http://127.0.0.1:$PORT" \
  -Dlatitude="${LATITUDE:-48.8566}" -Dlongitude="${LONGITUDE:-2.3522}" -Dlocality="${LOCALITY:-Paris}"
