-- Anagrafica stazioni (tasp) e sensori (tasn) del database acrofourdata.
-- cLon e cLat sono interi GGMMSS; cDescrA e' il tipo di sensore (P pioggia, I idrometro, T temperatura).
-- Caricamento: mariadb -u root < acrofourdata.sql
CREATE DATABASE IF NOT EXISTS acrofourdata;
USE acrofourdata;

DROP TABLE IF EXISTS tasn;
DROP TABLE IF EXISTS tasp;

CREATE TABLE tasp (
	cGn INT NOT NULL PRIMARY KEY,
	cName VARCHAR(64),
	cLocal VARCHAR(64),
	cComune VARCHAR(64),
	cProv VARCHAR(4),
	cRegion VARCHAR(32),
	cNation VARCHAR(32),
	cBacino VARCHAR(32),
	cEnteFornitore VARCHAR(32),
	cEnteProp VARCHAR(32),
	cLon INT,
	cLat INT,
	cAlt INT,
	cGmt INT,
	cInstrad INT,
	cThrlow FLOAT,
	cThrhigh FLOAT,
	cFornitore INT
);

CREATE TABLE tasn (
	cGn INT NOT NULL,
	cCenTag INT NOT NULL,
	cDescrA VARCHAR(8),
	cDescrC VARCHAR(64)
);

INSERT INTO tasp VALUES
	(101, 'Torino Giardini Reali', 'Giardini Reali', 'Torino', 'TO', 'Piemonte', 'Italia', 'Po', 'ARPA', 'ARPA', 74100, 450420, 239, 1, 0, 10, 30, 1),
	(102, 'Aosta Piazza Plouves', 'Piazza Plouves', 'Aosta', 'AO', 'Valle d''Aosta', 'Italia', 'Dora Baltea', 'CF', 'RAVA', 71900, 454415, 583, 1, 0, 10, 30, 1),
	(103, 'Susa', 'Ponte', 'Susa', 'TO', 'Piemonte', 'Italia', 'Dora Riparia', 'ARPA', 'ARPA', 70300, 450820, 503, 1, 0, 1, 3, 1),
	(104, 'Genova Centro', 'Centro', 'Genova', 'GE', 'Liguria', 'Italia', 'Bisagno', 'ARPAL', 'ARPAL', 85600, 442430, 20, 1, 0, 10, 30, 2);

INSERT INTO tasn VALUES
	(101, 101, 'P', 'Pluviometro Torino'),
	(101, 101, 'T', 'Termometro Torino'),
	(102, 102, 'P', 'Pluviometro Aosta'),
	(102, 102, 'I', 'Idrometro Dora Baltea'),
	(103, 103, 'I', 'Idrometro Dora Riparia'),
	(104, 104, 'P', 'Pluviometro Genova');
