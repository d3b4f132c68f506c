#!/usr/bin/env bash
# Puts each AAR's classes.jar and libs/*.jar of folder $1 into the class folder $2.
set -e
mkdir -p "$2" target/aar
for aar in "$1"/*.aar; do
  [ -e "$aar" ] || continue
  dir=target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] || continue
    unzip -qo "$jar" -d "$2" || [ $? -eq 11 ]
  done
done
