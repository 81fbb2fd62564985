#!/usr/bin/env bash
# Prints the first-commit .java files under src/main/java that the build leaves out: those matched by the
# <exclude> patterns of maven-compiler-plugin in pom.xml (README, "Left out of the build", says why).
# Not part of the test command.   Usage: tools/left-out.sh [repo dir]
set -euo pipefail
cd "${1:-$(dirname "$0")/..}"
repo=$(pwd)
shopt -s globstar nullglob
first=
[ "$(git rev-parse --is-shallow-repository 2>/dev/null)" = false ] && first=$(git rev-list --max-parents=0 HEAD | tail -n 1)
patterns=$(sed -n '/<artifactId>maven-compiler-plugin</,/<\/plugin>/p' pom.xml \
  | sed -n '/<excludes>/,/<\/excludes>/s/.*<exclude>\(.*\)<\/exclude>.*/\1/p')
cd src/main/java
for p in $patterns; do
  for f in $p; do if [ -e "$f" ]; then echo "src/main/java/$f"; fi; done
done | sort -u | if [ -n "$first" ]; then
  # only files of the first commit (a shallow clone without it lists every excluded file)
  comm -12 - <(git -C "$repo" ls-tree -r --name-only --full-tree "$first" -- src/main/java | sort)
else
  cat
fi
