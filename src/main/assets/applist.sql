CREATE TABLE applist (title TEXT, appid TEXT, url TEXT, show INTEGER, position INTEGER);
CREATE TABLE applock (name TEXT, appid TEXT, timeopen INTEGER, islock TEXT, pin TEXT);
