CREATE TABLE stations (_id INTEGER PRIMARY KEY, longitude REAL, latitude REAL, street TEXT, name TEXT, places INTEGER, paid INTEGER, price TEXT, hours TEXT);
INSERT INTO stations VALUES (1, 13.3833, 52.5170, 'Unter den Linden', 'Linden Garage', 120, 1, '2.50 EUR/h', '0-24');
INSERT INTO stations VALUES (2, 13.3889, 52.5163, 'Friedrichstrasse', 'Station Friedrichstrasse', 45, 1, '3.00 EUR/h', '7-22');
INSERT INTO stations VALUES (3, 13.3791, 52.5149, 'Behrenstrasse', 'Behrenstrasse Kerb', 12, 0, 'free', '0-24');
INSERT INTO stations VALUES (4, 13.3862, 52.5184, 'Dorotheenstrasse', 'Dorotheen Car Park', 0, 1, '2.00 EUR/h', '8-20');
INSERT INTO stations VALUES (5, 13.3810, 52.5190, 'Reichstagufer', 'Riverside', 8, 0, 'free', '6-22');
