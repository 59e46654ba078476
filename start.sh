#!/bin/bash
# Builds the program, starts the stand-in servers of stubs/ and then app.Stock in MicroEmulator's window.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests package
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" standin.StandIn stubs/data &
SERVERS=$!
trap 'kill $SERVERS 2>/dev/null' EXIT
sleep 1
# --impl hooks the SMS device stand-in (stubs/src/standin/sms) into the emulator's "sms:" connection
java -Dmicroedition.encoding=UTF-8 -cp "$CP" org.microemu.app.Main \
  --impl standin.sms.SmsDevice --appclassloader system --propertiesjad Stock.jad app.Stock "$@"
