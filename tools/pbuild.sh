#!/bin/bash
# A private build for one developer while others share the work tree: copies the tree (less target/ and .git)
# to /tmp/pb-NAME and runs Maven there offline. Usage: tools/pbuild.sh NAME [mvn args...]
set -e
name=$1; shift
src=$(cd "$(dirname "$0")/.." && pwd)
dst=/tmp/pb-$name
mkdir -p "$dst"
rsync -a --delete --exclude /target --exclude /futbol/target --exclude /.git "$src"/ "$dst"/
cd "$dst"
mvn -o "$@"
