-- Anagrafica del database DROPS 3.5 (SQL Server) letta da DataSupplier e DataSupplierVDA.
-- La classe di un sensore e' cIDTipoSensore/10000 (2 pluviometro, 3 idrometro, 5 termometro).
-- Le tabelle nominate in cTabella dei raggruppamenti hanno l'ID nella prima colonna.
DROP TABLE IF EXISTS tAnagSensori;
DROP TABLE IF EXISTS tAnagCentraline;
DROP TABLE IF EXISTS tAnagTipoSensori;
DROP TABLE IF EXISTS tRaggruppamentoCentraline;
DROP TABLE IF EXISTS tRaggruppamentoSensori;
DROP TABLE IF EXISTS tCentralineDoraBaltea;
DROP TABLE IF EXISTS tSensoriZonaA;

CREATE TABLE tAnagTipoSensori (
	cID INT NOT NULL PRIMARY KEY,
	cUnMis VARCHAR(16),
	cDecimals INT,
	cValMin INT,
	cValMax INT,
	cPrecision INT,
	cDescrClass VARCHAR(32),
	cDescrA VARCHAR(32),
	cDescrB VARCHAR(32),
	cDescrC VARCHAR(32)
);

CREATE TABLE tAnagCentraline (
	cID INT NOT NULL PRIMARY KEY,
	cName VARCHAR(64),
	cAlt INT,
	cLon FLOAT,
	cLat FLOAT
);

CREATE TABLE tAnagSensori (
	cID INT NOT NULL PRIMARY KEY,
	cIDTipoSensore INT,
	cIDCentralina INT,
	cFornitore INT,
	cDescrA VARCHAR(32),
	cDescrB VARCHAR(32),
	cDescrC VARCHAR(32)
);

CREATE TABLE tRaggruppamentoCentraline (
	cStereotipo VARCHAR(32),
	cNome VARCHAR(64),
	cTabella VARCHAR(64)
);

CREATE TABLE tRaggruppamentoSensori (
	cStereotipo VARCHAR(32),
	cNome VARCHAR(64),
	cTabella VARCHAR(64)
);

CREATE TABLE tCentralineDoraBaltea (cIDCentralina INT NOT NULL);
CREATE TABLE tSensoriZonaA (cIDSensore INT NOT NULL);

INSERT INTO tAnagTipoSensori VALUES
	(20001, 'mm', 1, 0, 300, 4, 'Pluviometro', 'Pioggia', 'Cumulata', 'Oraria'),
	(30001, 'm', 2, -2, 10, 4, 'Idrometro', 'Livello', 'Istantaneo', 'Orario'),
	(50001, 'C', 1, -40, 50, 3, 'Termometro', 'Aria', 'Istantanea', 'Oraria');

INSERT INTO tAnagCentraline VALUES
	(1, 'Aosta', 583, 7.3208, 45.7375),
	(2, 'Courmayeur', 1223, 6.9697, 45.7914),
	(3, 'Pont-Saint-Martin', 345, 7.7950, 45.5983),
	(4, 'Torino', 239, 7.6833, 45.0722);

INSERT INTO tAnagSensori VALUES
	(101, 20001, 1, 1, 'Valle d''Aosta', 'Dora Baltea', 'Aosta'),
	(102, 50001, 1, 1, 'Valle d''Aosta', 'Dora Baltea', 'Aosta'),
	(103, 20001, 2, 1, 'Valle d''Aosta', 'Dora Baltea', 'Courmayeur'),
	(104, 30001, 3, 1, 'Valle d''Aosta', 'Dora Baltea', 'Pont-Saint-Martin'),
	(105, 20001, 3, 1, 'Valle d''Aosta', 'Dora Baltea', 'Pont-Saint-Martin'),
	(106, 20001, 4, 2, 'Piemonte', 'Po', 'Torino');

INSERT INTO tRaggruppamentoCentraline VALUES ('Bacino', 'Dora Baltea', 'tCentralineDoraBaltea');
INSERT INTO tRaggruppamentoSensori VALUES ('Zona di allerta', 'Zona A', 'tSensoriZonaA');
INSERT INTO tCentralineDoraBaltea VALUES (1), (2), (3);
INSERT INTO tSensoriZonaA VALUES (101), (103), (104);
