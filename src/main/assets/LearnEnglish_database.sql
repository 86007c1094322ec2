CREATE TABLE IF NOT EXISTS Category (
category_id TEXT PRIMARY KEY,
from_lang_text TEXT,
to_lang_text TEXT,
image TEXT,
image_url TEXT,
tag TEXT
);
CREATE TABLE IF NOT EXISTS Subcategory (
subcategory_id TEXT PRIMARY KEY,
from_lang_text TEXT,
to_lang_text TEXT,
image TEXT,
image_url TEXT,
tag TEXT,
category_id TEXT,
total_contents TEXT
);
CREATE TABLE IF NOT EXISTS Pratice_content (
_id INTEGER PRIMARY KEY AUTOINCREMENT,
content_id TEXT,
from_lang_text TEXT,
to_lang_text TEXT,
phonetic_text TEXT,
audio_url_from TEXT,
audio_url_to TEXT,
audio_path_from TEXT,
audio_path_to TEXT,
tag TEXT,
level TEXT,
category_id TEXT,
subcategory_id TEXT,
isBookMark INTEGER,
type TEXT,
conversation_value TEXT,
create_date TEXT,
modified_date TEXT,
isFeatured INTEGER,
isRead INTEGER
);
