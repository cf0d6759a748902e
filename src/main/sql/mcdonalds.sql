-- The database bundled with the app (assets/mcdonalds.sqlite), built from this file by the build.
-- It holds the schema that the app's queries and sync read and write (DBHelper's migrations add
-- services.active and news.link), the rows that no sync writes (states, cardapio_order) and a
-- starting set for the menu, the services and the about-us page.

CREATE TABLE news (item_order INTEGER, title TEXT, tablet_cover TEXT, mobile_cover TEXT, country TEXT, active INTEGER, creation_date TEXT);
CREATE TABLE institucional (creation_date TEXT, title TEXT, content TEXT, cover TEXT, thumb TEXT, language TEXT, tablet_cover TEXT, mobile_cover TEXT);
CREATE TABLE services (id INTEGER, creation_date TEXT, name TEXT, description TEXT, icon TEXT, language TEXT);
CREATE TABLE restaurant (id INTEGER, shortname TEXT, name TEXT, address TEXT, complement TEXT, address_number TEXT, zipcode TEXT, district TEXT, city TEXT, state TEXT, country TEXT, ldc TEXT, phone TEXT, phone_mcentrega TEXT, latitude TEXT, longitude TEXT, creation_date TEXT, active INTEGER);
CREATE TABLE services_restaurant (id_restaurant INTEGER, name TEXT, description TEXT, icon TEXT);
CREATE TABLE cardapio (id INTEGER, item_order INTEGER, creation_date TEXT, name TEXT, shortname TEXT, title TEXT, description TEXT, ipad_cover TEXT, ipad_thumb TEXT, iphone_cover TEXT, iphone_thumb TEXT, category_id INTEGER, category TEXT, language TEXT, kcal TEXT, active INTEGER);
CREATE TABLE cardapio_order (cardapio_id INTEGER, item_order INTEGER);
CREATE TABLE city (id INTEGER, state_id INTEGER, country_id INTEGER, name TEXT, latitude TEXT, longitude TEXT, country TEXT, state TEXT);
CREATE TABLE states (id INTEGER PRIMARY KEY, name TEXT, shortname TEXT);
CREATE TABLE favorites (loja_id INTEGER);

-- Brazil's 27 states
INSERT INTO states VALUES (1, 'Acre', 'AC');
INSERT INTO states VALUES (2, 'Alagoas', 'AL');
INSERT INTO states VALUES (3, 'Amapá', 'AP');
INSERT INTO states VALUES (4, 'Amazonas', 'AM');
INSERT INTO states VALUES (5, 'Bahia', 'BA');
INSERT INTO states VALUES (6, 'Ceará', 'CE');
INSERT INTO states VALUES (7, 'Distrito Federal', 'DF');
INSERT INTO states VALUES (8, 'Espírito Santo', 'ES');
INSERT INTO states VALUES (9, 'Goiás', 'GO');
INSERT INTO states VALUES (10, 'Maranhão', 'MA');
INSERT INTO states VALUES (11, 'Mato Grosso', 'MT');
INSERT INTO states VALUES (12, 'Mato Grosso do Sul', 'MS');
INSERT INTO states VALUES (13, 'Minas Gerais', 'MG');
INSERT INTO states VALUES (14, 'Pará', 'PA');
INSERT INTO states VALUES (15, 'Paraíba', 'PB');
INSERT INTO states VALUES (16, 'Paraná', 'PR');
INSERT INTO states VALUES (17, 'Pernambuco', 'PE');
INSERT INTO states VALUES (18, 'Piauí', 'PI');
INSERT INTO states VALUES (19, 'Rio de Janeiro', 'RJ');
INSERT INTO states VALUES (20, 'Rio Grande do Norte', 'RN');
INSERT INTO states VALUES (21, 'Rio Grande do Sul', 'RS');
INSERT INTO states VALUES (22, 'Rondônia', 'RO');
INSERT INTO states VALUES (23, 'Roraima', 'RR');
INSERT INTO states VALUES (24, 'Santa Catarina', 'SC');
INSERT INTO states VALUES (25, 'São Paulo', 'SP');
INSERT INTO states VALUES (26, 'Sergipe', 'SE');
INSERT INTO states VALUES (27, 'Tocantins', 'TO');

-- The order of the menu's categories
INSERT INTO cardapio_order VALUES (1, 1);
INSERT INTO cardapio_order VALUES (2, 2);
INSERT INTO cardapio_order VALUES (3, 3);

-- Starting set: services (their icons are in services.zip)
INSERT INTO services VALUES (1, '2026-11-02 10:00:00', 'wifi', 'Wi-Fi', 'icons/wifi.png', 'pt');
INSERT INTO services VALUES (2, '2026-11-02 10:00:00', 'drive', 'Drive-thru', 'icons/drive.png', 'pt');
INSERT INTO services VALUES (3, '2026-11-02 10:00:00', 'delivery', 'Entrega', 'icons/delivery.png', 'pt');
INSERT INTO services VALUES (4, '2026-11-02 10:00:00', 'kids', 'Área kids', 'icons/kids.png', 'pt');
INSERT INTO services VALUES (5, '2026-11-02 10:00:00', 'h24', '24 horas', 'icons/h24.png', 'pt');

-- Starting set: the about-us page
INSERT INTO institucional VALUES ('2026-11-02 10:00:00', 'Quem somos', 'Somos uma rede de restaurantes presente em todo o Brasil.', 'institucional/quemsomos.png', 'institucional/quemsomos.png', 'pt', 'institucional/quemsomos.png', 'institucional/quemsomos.png');
INSERT INTO institucional VALUES ('2026-11-02 10:00:00', 'Quiénes somos', 'Somos una red de restaurantes presente en todo Brasil.', 'institucional/quemsomos.png', 'institucional/quemsomos.png', 'es', 'institucional/quemsomos.png', 'institucional/quemsomos.png');
INSERT INTO institucional VALUES ('2026-11-02 10:00:00', 'About us', 'We are a restaurant chain present all over Brazil.', 'institucional/quemsomos.png', 'institucional/quemsomos.png', 'en', 'institucional/quemsomos.png', 'institucional/quemsomos.png');

-- Starting set: the menu (its images are in cardapio.zip)
INSERT INTO cardapio VALUES ('101', '1', '2026-11-02 10:00:00', 'Burger Clássico', 'burger-classico', 'Burger Clássico', 'Pão, carne grelhada, queijo e salada.', 'cardapio/burger-classico/cover.png', 'cardapio/burger-classico/thumb.png', 'cardapio/burger-classico/cover.png', 'cardapio/burger-classico/thumb.png', '1', 'Sanduíches', 'pt', '520', '1');
INSERT INTO cardapio VALUES ('102', '2', '2026-11-02 10:00:00', 'Frango Crocante', 'frango-crocante', 'Frango Crocante', 'Filé de frango empanado com alface.', 'cardapio/frango-crocante/cover.png', 'cardapio/frango-crocante/thumb.png', 'cardapio/frango-crocante/cover.png', 'cardapio/frango-crocante/thumb.png', '1', 'Sanduíches', 'pt', '480', '1');
INSERT INTO cardapio VALUES ('104', '1', '2026-11-02 10:00:00', 'Suco de Laranja', 'suco-laranja', 'Suco de Laranja', 'Suco natural de laranja.', 'cardapio/suco-laranja/cover.png', 'cardapio/suco-laranja/thumb.png', 'cardapio/suco-laranja/cover.png', 'cardapio/suco-laranja/thumb.png', '2', 'Bebidas', 'pt', '110', '1');
INSERT INTO cardapio VALUES ('106', '1', '2026-11-02 10:00:00', 'Sorvete de Baunilha', 'sorvete', 'Sorvete de Baunilha', 'Sorvete de baunilha na casquinha.', 'cardapio/sorvete/cover.png', 'cardapio/sorvete/thumb.png', 'cardapio/sorvete/cover.png', 'cardapio/sorvete/thumb.png', '3', 'Sobremesas', 'pt', '230', '1');
INSERT INTO cardapio VALUES ('201', '1', '2026-11-02 10:00:00', 'Burger Clásico', 'burger-classico', 'Burger Clásico', 'Pan, carne a la parrilla, queso y ensalada.', 'cardapio/burger-classico/cover.png', 'cardapio/burger-classico/thumb.png', 'cardapio/burger-classico/cover.png', 'cardapio/burger-classico/thumb.png', '1', 'Sándwiches', 'es', '520', '1');
INSERT INTO cardapio VALUES ('202', '2', '2026-11-02 10:00:00', 'Pollo Crujiente', 'frango-crocante', 'Pollo Crujiente', 'Filete de pollo empanado con lechuga.', 'cardapio/frango-crocante/cover.png', 'cardapio/frango-crocante/thumb.png', 'cardapio/frango-crocante/cover.png', 'cardapio/frango-crocante/thumb.png', '1', 'Sándwiches', 'es', '480', '1');
INSERT INTO cardapio VALUES ('204', '1', '2026-11-02 10:00:00', 'Jugo de Naranja', 'suco-laranja', 'Jugo de Naranja', 'Jugo natural de naranja.', 'cardapio/suco-laranja/cover.png', 'cardapio/suco-laranja/thumb.png', 'cardapio/suco-laranja/cover.png', 'cardapio/suco-laranja/thumb.png', '2', 'Bebidas', 'es', '110', '1');
INSERT INTO cardapio VALUES ('206', '1', '2026-11-02 10:00:00', 'Helado de Vainilla', 'sorvete', 'Helado de Vainilla', 'Helado de vainilla en cono.', 'cardapio/sorvete/cover.png', 'cardapio/sorvete/thumb.png', 'cardapio/sorvete/cover.png', 'cardapio/sorvete/thumb.png', '3', 'Postres', 'es', '230', '1');
INSERT INTO cardapio VALUES ('301', '1', '2026-11-02 10:00:00', 'Classic Burger', 'burger-classico', 'Classic Burger', 'Bun, grilled beef, cheese and salad.', 'cardapio/burger-classico/cover.png', 'cardapio/burger-classico/thumb.png', 'cardapio/burger-classico/cover.png', 'cardapio/burger-classico/thumb.png', '1', 'Sandwiches', 'en', '520', '1');
INSERT INTO cardapio VALUES ('302', '2', '2026-11-02 10:00:00', 'Crispy Chicken', 'frango-crocante', 'Crispy Chicken', 'Breaded chicken fillet with lettuce.', 'cardapio/frango-crocante/cover.png', 'cardapio/frango-crocante/thumb.png', 'cardapio/frango-crocante/cover.png', 'cardapio/frango-crocante/thumb.png', '1', 'Sandwiches', 'en', '480', '1');
INSERT INTO cardapio VALUES ('304', '1', '2026-11-02 10:00:00', 'Orange Juice', 'suco-laranja', 'Orange Juice', 'Fresh orange juice.', 'cardapio/suco-laranja/cover.png', 'cardapio/suco-laranja/thumb.png', 'cardapio/suco-laranja/cover.png', 'cardapio/suco-laranja/thumb.png', '2', 'Drinks', 'en', '110', '1');
INSERT INTO cardapio VALUES ('306', '1', '2026-11-02 10:00:00', 'Vanilla Ice Cream', 'sorvete', 'Vanilla Ice Cream', 'Vanilla ice cream in a cone.', 'cardapio/sorvete/cover.png', 'cardapio/sorvete/thumb.png', 'cardapio/sorvete/cover.png', 'cardapio/sorvete/thumb.png', '3', 'Desserts', 'en', '230', '1');
