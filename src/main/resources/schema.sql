CREATE TABLE IF NOT EXISTS hydrometric_stations (id integer PRIMARY KEY);

CREATE TABLE IF NOT EXISTS hydrometric_measures (stationId integer NOT NULL, dataType integer NOT NULL, date timestamp NOT NULL,
  value double precision NOT NULL, status integer, qualification integer, initialPoint integer, updateLogin text,
  PRIMARY KEY (stationId, dataType, date));

CREATE TABLE IF NOT EXISTS station_thresholds (stationId text NOT NULL, stationType text NOT NULL, name text,
  value double precision NOT NULL, color double precision, isOverrunThreshold text);
